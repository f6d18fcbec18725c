package com.taldador.coreman.util;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;

/**
 * Static access to the monitor's settings, read from the "monitor" section of the monitor web
 * application's config.xml on every call. Missing optional settings fall back to the defaults
 * given here.
 */
public class Coreman {

    /** Whether the monitor starts at all. */
    public static final String ENABLED = "monitor/enabled";
    /** Whether measurements are aggregated. */
    public static final String AGGREGATOR_ENABLED = "monitor/aggregator/enabled";
    /** Seconds between two runs of the aggregation task. */
    public static final String AGGREGATOR_COLLECTOR_INTERVAL = "monitor/aggregator/collector-interval";
    /** Seconds between two runs of the completion task. */
    public static final String AGGREGATOR_COMPLETION_INTERVAL = "monitor/aggregator/completion-interval";
    /** Whether the RMI server is started. */
    public static final String RMI_SERVER_ENABLED = "monitor/rmi-server/enabled";
    /** Host the RMI registry is bound on. */
    public static final String RMI_SERVER_HOST = "monitor/rmi-server/host";
    /** Port of the RMI registry. */
    public static final String RMI_SERVER_PORT = "monitor/rmi-server/port";
    /** Folder, relative to the component home, holding the default measurement definitions. */
    public static final String DEFAULT_DEFINITIONS_FOLDER = "monitor/default-definitions/folder";
    /** SQL a pooled connection is tested with. */
    public static final String DB_CONNECTION_TEST_SQL = "monitor/db-connection-test-sql";
    /** Maximum number of measurements a measurement store keeps. */
    public static final String MAX_STORE_SIZE = "monitor/max-store-size";

    /**
     * Seconds, shared by the collector and completion intervals.
     */
    public static final int DEFAULT_AGGREGATOR_INTERVAL = 30;
    public static final int DEFAULT_RMI_SERVER_PORT = 1099;
    /**
     * Appended to the component home without a separator, hence the leading slash.
     */
    public static final String DEFAULT_DEFINITIONS = "/definitions";
    public static final String DEFAULT_TEST_SQL = "SELECT 1";
    public static final int DEFAULT_MAX_STORE_SIZE = 100000;

    private Coreman() {
    }

    public static boolean isEnabled() {
        return getBoolean(ENABLED, true);
    }

    public static boolean isAggregatorEnabled() {
        // The monitor itself defaults to on, but the aggregator and the RMI server default to off.
        return getBoolean(AGGREGATOR_ENABLED, false);
    }

    public static long getAggregatorCollectorInterval() {
        // The int setting is widened to long.
        return getInt(AGGREGATOR_COLLECTOR_INTERVAL, DEFAULT_AGGREGATOR_INTERVAL);
    }

    public static long getAggregatorCompletionInterval() {
        return getInt(AGGREGATOR_COMPLETION_INTERVAL, DEFAULT_AGGREGATOR_INTERVAL);
    }

    public static boolean isRmiServerEnabled() {
        return getBoolean(RMI_SERVER_ENABLED, false);
    }

    public static String getRmiServerHost() {
        return getProperty(RMI_SERVER_HOST, "localhost");
    }

    public static int getRmiServerPort() {
        return getInt(RMI_SERVER_PORT, DEFAULT_RMI_SERVER_PORT);
    }

    public static String getDefaultDefinitionsFolder() {
        return getProperty(DEFAULT_DEFINITIONS_FOLDER, DEFAULT_DEFINITIONS);
    }

    public static String getDBConnectionTestSQL() {
        return getProperty(DB_CONNECTION_TEST_SQL, DEFAULT_TEST_SQL);
    }

    public static int getMaxStoreSize() {
        return getInt(MAX_STORE_SIZE, DEFAULT_MAX_STORE_SIZE);
    }

    /**
     * @return the text of the setting at the path, or the default when it is missing
     */
    public static String getProperty(String path, String defaultValue) {
        return getConfig().getElementValue(path, defaultValue);
    }

    /**
     * @return the setting at the path as an int, or the default when it is missing or no number
     */
    public static int getInt(String path, int defaultValue) {
        return getConfig().getInt(path, defaultValue);
    }

    private static boolean getBoolean(String path, boolean defaultValue) {
        // The null default lets a missing setting be told apart from a set one. A blank setting
        // also falls back to the default.
        String value = getProperty(path, null);
        if (value == null || value.trim().length() == 0) {
            return defaultValue;
        }
        value = value.trim();
        // Only "true" or "yes", trimmed and in any case, count as true. Any other text, such as
        // "1" or "on", gives false, not the default.
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
    }

    private static Config getConfig() {
        return ServerConfig.getInstance().getConfig();
    }
}
