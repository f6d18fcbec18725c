package com.taldador.ccore.util.logging;

import org.apache.log4j.Priority;

/**
 * Fixed set of levels, each wrapping a log4j Priority; callers compare by identity, so only these
 * instances map back to names.
 */
public class Level {

    // Predefined levels
    /** SEVERE is a message level indicating a serious failure. 
     */
    public static final Level SEVERE = new Level(LogLevel.SEVERE);

    /** WARNING is a message level indicating a potential problem.
     */
    public static final Level WARNING = new Level(LogLevel.WARNING);

    /** INFO is a message level for informational messages.
     */
    public static final Level INFO = new Level(LogLevel.INFO);
    /**
     * CONFIG, FINE and FINER fill the steps between INFO and FINEST.
     */
    public static final Level CONFIG = new Level(LogLevel.CONFIG);
    public static final Level FINE = new Level(LogLevel.FINE);
    public static final Level FINER = new Level(LogLevel.FINER);

    /** FINEST indicates a highly detailed tracing message.
     */
    public static final Level FINEST = new Level(LogLevel.FINEST);

    /** ALL indicates that all messages should be logged.
     */
    public static final Level ALL = new Level(LogLevel.ALL);

    /** OFF is a special level that can be used to turn off logging.
     */
    public static final Level OFF = new Level(LogLevel.OFF);
    
    /**
     * The priority handed to the category for enabled checks and logging.
     */
    private Priority m_priority;

    /**
     * Protected so only subclasses and this package can make further levels.
     */
    protected Level(Priority priority) {
    	m_priority = priority;
    }
    
    Priority getPriority() {
    	return m_priority;
    }
}
