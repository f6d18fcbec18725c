package com.taldador.ccore.util.logging;

import org.apache.log4j.Priority;

/**
 * Extends Log4J Priority to add JDK1.4-style levels of logging
 *
 */
public class LogLevel extends org.apache.log4j.Level {
	/**
	 * Numeric ranks sit between and beside log4j's own values so ordering works with them; higher
	 * means more severe.
	 */
	static final int SEVERE_INT = 45000;
	static final int WARNING_INT = 30000;
	static final int CONFIG_INT = 15000;
	static final int FINE_INT = 9000;
	static final int FINER_INT = 8000;
	static final int FINEST_INT = 7000;

    /**
     * Names matched by toPriority after upper-casing the input.
     */
    static final String SEVERE_STR = "SEVERE";
    static final String WARNING_STR = "WARNING";
    static final String CONFIG_STR = "CONFIG";
    static final String FINE_STR = "FINE";
    static final String FINER_STR = "FINER";
    static final String FINEST_STR = "FINEST";
    static final String ALL_STR = "ALL";
    static final String OFF_STR = "OFF";

    /**
     * Third argument is the syslog equivalent; the finer levels all share 7.
     */
    static final Priority SEVERE = new LogLevel(SEVERE_INT, SEVERE_STR, 0);

    /** WARNING is a message level indicating a potential problem.
     */
    static final Priority WARNING = new LogLevel(WARNING_INT, WARNING_STR, 4);

    static final Priority CONFIG = new LogLevel(CONFIG_INT, CONFIG_STR, 7);

    static final Priority FINE = new LogLevel(FINE_INT, FINE_STR, 7);

    static final Priority FINER = new LogLevel(FINER_INT, FINER_STR, 7);

    /** FINEST indicates a highly detailed tracing message.
     */
    static final Priority FINEST = new LogLevel(FINEST_INT, FINEST_STR, 7);

    /** ALL indicates that all messages should be logged.
     */
    static final Priority ALL = new LogLevel(Integer.MIN_VALUE, ALL_STR, 0);

    /** OFF is a special level that can be used to turn off logging.
     */
    static final Priority OFF = new LogLevel(Integer.MAX_VALUE, OFF_STR, 0);


	protected LogLevel(int level, String levelStr, int syslogEquivalent) {
		super(level, levelStr, syslogEquivalent);
		
	}
	
    /**
     * Unknown names resolve to INFO.
     */
    public static Priority toPriority(
    		String sArg) {
        
    	return toPriority(sArg, Priority.INFO);
    }
    
    /**
     * Converts the string passed as argument to a priority. If the
     * argument cannot be converted to a priority, the instance of Priority
     * passed as second argument is returned as a default.
     */
    public static Priority toPriority(String sArg, Priority defaultValue) {
        // A null name returns the default without parsing.
        if(sArg == null) 
          return defaultValue;
        
        // Matching ignores case, e.g. "fine" and "Fine" both give FINE.
        String stringVal = sArg.toUpperCase();
        
        if(stringVal.equals(SEVERE_STR)) 
        	return LogLevel.SEVERE;
        else if(stringVal.equals(WARNING_STR)) 
        	return LogLevel.WARNING;
        else if(stringVal.equals(CONFIG_STR)) 
        	return LogLevel.CONFIG;
        else if(stringVal.equals(FINE_STR)) 
        	return LogLevel.FINE;
        else if(stringVal.equals(FINER_STR)) 
        	return LogLevel.FINER;
        else if(stringVal.equals(FINEST_STR)) 
        	return LogLevel.FINEST;
        else if(stringVal.equals(ALL_STR)) 
        	return LogLevel.ALL;
        else if(stringVal.equals(OFF_STR)) 
        	return LogLevel.OFF;
        

	    // Names not defined here, such as DEBUG or ERROR, fall through to log4j's own parsing with
	    // the same default.
	    return Priority.toPriority(sArg, defaultValue);
    }   
    
    /**
     * Convert an integer passed as argument to a priority. If the
     * conversion fails, then this method returns {@link #INFO}.

     */
    static public Priority toPriority(int i) {
    	return toPriority(i, LogLevel.INFO);
    }
    
    /**
     * Convert an integer passed as argument to a priority. If the
     * conversion fails, then this method returns the specified default.

     */
    public static Priority toPriority(int val, Priority defaultPriority) {
        // Only exact rank values match; anything else is passed to log4j's mapping with the
        // default.
        switch(val) {
        case SEVERE_INT:
        	return LogLevel.SEVERE;
        case WARNING_INT:
        	return LogLevel.WARNING;
        case CONFIG_INT:
        	return LogLevel.CONFIG;
        case FINE_INT:
        	return LogLevel.FINE;
        case FINER_INT:
        	return LogLevel.FINER;
        case FINEST_INT:
        	return LogLevel.FINEST;
        case Integer.MIN_VALUE:
        	return LogLevel.ALL;
        case Integer.MAX_VALUE:
        	return LogLevel.OFF;
        default:
        	return Priority.toPriority(val, defaultPriority);
        }
    }


}
