package com.taldador.ccore.nerve;

import com.taldador.ccore.util.config.ServerConfig;

/**
 * This class reads the nerve configuration parameters.
 */
public class NerveConfig {
    
    /** Configuration tree element path that holds the data directory */
    public static final String NERVE_DATA_DIR = "nerve/nerveData/directory";
    /** Configuration tree element path that holds the rules directory */
    public static final String NERVE_RULES_DIR = "nerve/rules/directory";
    /** Configuration tree element path that holds the exceptions directory */
    public static final String NERVE_EXCEPTIONS_DIR = "nerve/exceptions/directory";
    /** Configuration tree element path that holds the results directory */
    public static final String NERVE_RESULTS_DIR = "nerve/results/directory";
    /** Configuration tree element path that holds the schemas directory */
    public static final String NERVE_SCHEMAS_DIR = "nerve/schemas/directory";
    /** Configuration tree element path that holds the schedule start hour */
    public static final String NERVE_START_HOUR = "nerve/schedule/startHour";
    /** Configuration tree element path that holds the schedule interval */
    public static final String NERVE_SCHEDULE_INTERVAL = "nerve/schedule/interval";
    
    
    /**
     * Each getter reads the current server configuration on every call, so a changed config is
     * seen without restart; a missing element yields whatever getElementValue returns for it.
     */
    public static String getNerveDataDirectory(){
        return ServerConfig.getInstance().getConfig().getElementValue(NERVE_DATA_DIR);
    }
    
    public static String getNerveRulesDirectory(){
        return ServerConfig.getInstance().getConfig().getElementValue(NERVE_RULES_DIR);
    }
    
    public static String getNerveExceptionsDirectory(){
        return ServerConfig.getInstance().getConfig().getElementValue(NERVE_EXCEPTIONS_DIR);
    }
    
    public static String getNerveResultsDirectory(){
        return ServerConfig.getInstance().getConfig().getElementValue(NERVE_RESULTS_DIR);
    }
    
    public static String getNerveSchemasDirectory(){
        return ServerConfig.getInstance().getConfig().getElementValue(NERVE_SCHEMAS_DIR);
    }
    
    /**
     * Returned as raw text; callers parse it, and NerveScheduler falls back to a daily interval
     * when it is not a valid long.
     */
    public static String getNerveScheduleInterval(){
        return ServerConfig.getInstance().getConfig().getElementValue(NERVE_SCHEDULE_INTERVAL);
    }
    
    /**
     * The value "-1" or null means start immediately; any other value is parsed as an hour of day
     * by NerveScheduler.
     */
    public static String getNerveStartHour(){
        return ServerConfig.getInstance().getConfig().getElementValue(NERVE_START_HOUR);
    }
    
}
