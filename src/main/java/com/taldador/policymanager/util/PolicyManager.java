package com.taldador.policymanager.util;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

/**
 * Static access to the policy manager's settings, read from the "policymanager" section of the
 * policy manager web application's config.xml on every call: the licensed numbers of
 * registered policies and components. A limit is in force when its setting holds a number of
 * zero or more.
 */
public class PolicyManager {

    /** Licensed number of registered policies. */
    public static final String POLICY_LIMIT = "policymanager/license/policyLimit";
    /** Licensed number of registered components. */
    public static final String COMPONENT_LIMIT = "policymanager/license/componentLimit";

    private PolicyManager() {
    }

    /**
     * Creates the "PolicyRepository" and "ComponentRepository" connection pools the policy
     * manager's data access uses, from the children (url, driver, user, password,
     * maxConnections, ...) of "policymanager/policyRepository" and
     * "policymanager/componentRepository".
     */
    public static void start() throws DBException {
        // If the second pool cannot be created, start throws and the first pool stays open.
        DBContextFactory.createContextPool("PolicyRepository", getConfig().getNameValuePairs("policymanager/policyRepository"));
        DBContextFactory.createContextPool("ComponentRepository", getConfig().getNameValuePairs("policymanager/componentRepository"));
    }

    public static void stop() {
        DBContextFactory.closeContextPool("PolicyRepository");
        DBContextFactory.closeContextPool("ComponentRepository");
    }

    /**
     * A limit of 0 counts as limited, so nothing more may be registered.
     */
    public static boolean isPoliciesLimited() {
        return getPolicyLimit() >= 0;
    }

    /**
     * @return the policy limit, or -1 when there is none
     */
    public static long getPolicyLimit() {
        return getLimit(POLICY_LIMIT);
    }

    public static boolean isComponentsLimited() {
        return getComponentLimit() >= 0;
    }

    /**
     * @return the component limit, or -1 when there is none
     */
    public static long getComponentLimit() {
        return getLimit(COMPONENT_LIMIT);
    }

    private static long getLimit(String path) {
        String value = getConfig().getElementValue(path, null);
        // A missing or blank setting gives -1, meaning no limit. " 500 " gives 500 and "abc" gives
        // 0. A negative value such as "-5" is returned as it is, and the is...Limited methods
        // treat it as unlimited.
        if (value == null || value.trim().length() == 0) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        }
        catch (NumberFormatException e) {
            // An unreadable limit is taken as none granted rather than unlimited.
            return 0;
        }
    }

    /**
     * The config is looked up on every call, so changes to config.xml take effect without a
     * restart only if ServerConfig reloads it.
     */
    private static Config getConfig() {
        return ServerConfig.getInstance().getConfig();
    }
}
