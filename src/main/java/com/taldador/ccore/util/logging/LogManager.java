package com.taldador.ccore.util.logging;

import org.apache.log4j.AsyncAppender;
import org.apache.log4j.Category;
import org.apache.log4j.Hierarchy;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.RootCategory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * LogManager supports user-named loggers via Log4J categories.
 */
public class LogManager {

    /**
     * Single shared instance; all loggers come from one hierarchy.
     */
    private static LogManager m_manager = new LogManager();
    private static Hierarchy m_hierarchy = (Hierarchy) Category.getDefaultHierarchy();

    /**
     * Initialize on class loading
     */
    static {
        // Loads logging.xml from the classpath root once when the class loads; a missing file
        // leaves the hierarchy as it is.
        URL url = LogManager.class.getResource("/logging.xml");
        if(url!=null) {
            try
            {
               CustomDOMConfigurator configurator = new CustomDOMConfigurator();
               configurator.doConfigure(url, m_hierarchy);
            } catch (Exception e) {
                // A bad default configuration is reported and ignored, so class loading still
                // succeeds.
                System.out.println("Failed to initialize with default configuration "+url);
            }
        }
    }

    
    /**
     * Protected constructor to prevent instantiation except from within the class
     */
    protected LogManager() {
    }

    public static LogManager getLogManager() {
        return m_manager;
    }

    /**
     * Retrieves or creates a named logger.
     *
     * @param name A name for the logger.
     * @param create if false, only an already existing logger is returned
     * @return a suitable Logger, or null if it does not exist and create is false
     */
    public static synchronized ILogger getLogger(String name, boolean create) {
        // With create false an unknown name gives null instead of making a new category.
        Category category = null;
        if(create)
            category = m_hierarchy.getLogger(name);
        else
            category = m_hierarchy.exists(name);

        if(category == null)    return null;

        // Each call makes a new wrapper; wrappers for the same name share one category.
        return new Logger(category);
    }

    /**
     * Retrieves or creates a named logger.
     *
     * @param name A name for the logger.
     * @return a suitable Logger
     * 
     * Equivalent to a call to getLogger(name, true)
     * @see getLogger(name, boolean)
     * 
     */
    public static ILogger getLogger(String name) {
        return getLogger(name, true);
    }

    /**
     * Retrieves or creates a named logger for the specified class.
     *
     * @param clazz class for which to create a logger
     * @return a suitable Logger
     * 
     */
    public static ILogger getLogger(Class clazz) {
        return getLogger(clazz.getName(), true);
    }

    /**
     * Creates a rolling logger with the given parameters. A rolling file appender
     * is added to the named category of the hierarchy.
     *
     * @param name a name for the logger
     * @param fileName name of the file in which to write logs - this is also used as the root for the rollover files
     * @param maxFileSize max file size (rolled over to next file after this size) 
     * @param maxBackupIndex number of backup files to keep
     * @param additive if true, produced logs are written to any other appenders as well
     *
     * @return a suitable Logger, or null if the log file cannot be set up
     */
    public static ILogger getRollingLogger(String name, String fileName, long maxFileSize, int maxBackupIndex, boolean additive) {
        // Reuses the category if it exists, so calling again adds a further appender and output
        // lines appear twice.
        Category cat = m_hierarchy.getLogger(name);
        cat.setAdditivity(additive);

        RollingFileAppender appender = new RollingFileAppender();
        // Each line is an ISO8601 timestamp followed by the message.
        Layout layout = new PatternLayout("%d{ISO8601} %m%n");

        appender.setLayout(layout);
        try {
            appender.setMaximumFileSize(maxFileSize);
            // The backup count excludes the live file, e.g. 3 backups gives up to 4 files.
            appender.setMaxBackupIndex(maxBackupIndex); // this number of backups + 1 number of files
            // The file is opened in append mode, so existing logs are kept.
            appender.setFile(fileName, true, false, 8 * 1024);
        } catch(IOException e) {
            e.printStackTrace();
            // A file that cannot be opened gives null; the category keeps its additivity change
            // without an appender.
            return null;
        }

        cat.addAppender(appender);

        ILogger logger = new Logger(cat);
        return logger;
    }

    /**
     * Retrieves or creates a message logger.
     *
     * @param name A name for the message logger.
     * @param dirname Directory for on-disk storage of the messages
     * @param basename File name base for the messages
     * @return a suitable Logger
     * 
     * See the MessageLogger class for details
     * 
     */
    public static synchronized MessageLogger getMessageLogger(String name, String dirname, String basename) {
        // An existing category is wrapped again as is; the directory and basename arguments are
        // then ignored.
        Category category = m_hierarchy.exists(name);
        if(category != null) {
            return new MessageLogger(category);
        }

        try {
            category = m_hierarchy.getLogger(name);
            // Additivity is off so message records do not reach parent appenders.
            category.setAdditivity(false);
            MessageLogger logger = new MessageLogger(category);
            Layout layout = new MessageLayout();
            MessageAppender appender = new MessageAppender(layout, dirname, basename, true);
            // Writing to disk is done behind an asynchronous appender so callers do not wait on
            // file I/O.
            AsyncAppender asyncAppender = new AsyncAppender();
            asyncAppender.addAppender(appender);
            logger.m_category.addAppender(asyncAppender);

		    return logger;
	    } catch(IOException e) {
            System.out.println("Cannot create logger "+name);
            e.printStackTrace();
	    }
        // Reached only when the appender cannot be created.
        return null;
    }

    /**
     * Configures a new hierarchy using the given XML configuration file.
     */
    public static synchronized void configure(String filename) {
	// A fresh hierarchy is made before configuring so the old settings are not merged into the new
	// ones.
	initHierarchy();
        CustomDOMConfigurator configurator = new CustomDOMConfigurator();
        configurator.doConfigure(filename, m_hierarchy);
    }

    /**
     * Configures a new hierarchy using the XML configuration passed
     * as input stream.
     *
     * @param inputStream - Inputstream to read the configuration from
     */
    public static synchronized void configure(InputStream inputStream) {
	initHierarchy();
        CustomDOMConfigurator configurator = new CustomDOMConfigurator();
        configurator.doConfigure(inputStream, m_hierarchy);
    }

    /**
     * Shuts down the current hierarchy.
     */
    public static synchronized void shutdown() {
        // Closes the appenders of the current hierarchy; loggers handed out earlier keep their old
        // categories.
        m_hierarchy.shutdown();
    }

    /**
     * Replaces the hierarchy with a fresh one while configuring
     */
    private static synchronized void initHierarchy() {
        // Because the field is always set, this always replaces it, with a DEBUG root level.
        if(m_hierarchy!=null)
            m_hierarchy = new Hierarchy(new RootCategory(org.apache.log4j.Level.DEBUG));
    }

}
