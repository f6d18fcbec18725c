package com.taldador.webui.util;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;

/**
 * Static access to the console's settings, read from the "webui" section of the console web
 * application's config.xml on every call. Missing settings fall back to the defaults given here.
 */
public class WebUi {

    /** Whether the operational management pages (and their charts) are on. */
    public static final String OPERATIONALMANAGEMENT_ENABLED = "webui/operationalManagement/enabled";
    /** Whether the console starts the ping engine. */
    public static final String PINGENGINE_ENABLED = "webui/pingEngine/enabled";
    /** Whether a user's component list is cached in the session. */
    public static final String CACHE_ENABLED = "webui/cache/enabled";
    /** Milliseconds a cached component list stays valid; 0 or less never expires. */
    public static final String CACHE_TIMEOUT = "webui/cache/timeout";
    /** Name of the component parameter that tells the deployment stage. */
    public static final String DEPLOYMENT_STAGE_PARAM_NAME = "webui/deploymentStage/paramName";
    /** Deployment stage value the console runs for. */
    public static final String DEPLOYMENT_STAGE_PARAM_VALUE = "webui/deploymentStage/paramValue";

    private WebUi() {
    }

    /**
     * Defaults to on when the setting is missing or blank, unlike the other switches here, which
     * default to off.
     */
    public static boolean get_operationalmanagement_enabled() {
        return getBoolean(OPERATIONALMANAGEMENT_ENABLED, true);
    }

    public static boolean get_pingengine_enabled() {
        return getBoolean(PINGENGINE_ENABLED, false);
    }

    public static boolean get_cache_enabled() {
        return getBoolean(CACHE_ENABLED, false);
    }

    /**
     * A missing, blank or non-numeric value gives 0. The trim lets a padded value such as " 60000
     * " parse, while a fraction such as "1.5" fails to parse and also gives 0.
     */
    public static long get_cache_timeout() {
        try {
            return Long.parseLong(getConfig().getElementValue(CACHE_TIMEOUT, "0").trim());
        }
        catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String get_deployment_stage_param_name() {
        // Empty string when the setting is absent, so callers must treat "" as unset.
        return getConfig().getElementValue(DEPLOYMENT_STAGE_PARAM_NAME, "");
    }

    public static String get_deployment_stage_param_value() {
        return getConfig().getElementValue(DEPLOYMENT_STAGE_PARAM_VALUE, "");
    }

    private static boolean getBoolean(String path, boolean defaultValue) {
        String value = getConfig().getElementValue(path, null);
        if (value == null || value.trim().length() == 0) {
            return defaultValue;
        }
        value = value.trim();
        // Any non-blank value other than "true" or "yes" (in any case) reads as false. So "1" or
        // "on" turns off even a switch whose default is true.
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
    }

    /**
     * Nothing is cached in this class; every getter asks the server config again.
     */
    private static Config getConfig() {
        return ServerConfig.getInstance().getConfig();
    }
}
