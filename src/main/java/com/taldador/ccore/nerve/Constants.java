package com.taldador.ccore.nerve;

/**
 * Extends the rules constants so nerve code can reach both sets through this one class.
 */
public class Constants extends com.taldador.ccore.rules.Constants{
                
    /** The Nerve summary file directory */
    public static final String SUMMARY_DIR = "summary";
    
    /** The summary file prefix used by nerve report engine */
    public static final String DEFAULT_REPORT_FILE_PREFIX = "current";
}
