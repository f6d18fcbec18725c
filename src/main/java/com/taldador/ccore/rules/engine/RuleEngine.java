package com.taldador.ccore.rules.engine;

import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.rules.data.ResultStatistics;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.exceptions.EngineAccessException;
import com.taldador.ccore.rules.exceptions.RuleEngineException;
import com.taldador.ccore.rules.logreader.IMessageLogBundle;
import com.taldador.ccore.rules.logreader.IMessageLogReader;
import com.taldador.ccore.rules.logreader.IMessageLogRecord;
import com.taldador.ccore.rules.logreader.ReaderFactory;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import oracle.i18n.servlet.Localizer;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class represents the Rule Engine. It contains the following methods
 * 1> loadRules() - Loads the rules into the engine
 * 2> unloadRules() - Unloads the Rules from the Engine
 * 3> processLogBundle() - Processes the log messages and invokes the rules
 * 
 */
public class RuleEngine
{
    /**
     * Map of the Rule Executors.
     * Keys of the map will be the Rule Name
     * Value of the map will be the RuleExecutor object 
     */
    private HashMap mRuleExecMap = new HashMap();

    /**
     * Variables which holds the location of the Rules directory
     */
    private String mRulesDir = "";

    /**
     * This string holds the value of the location where the results of rules
     * are placed
     */
    private String mResultsDir = "";

    /**
     * Name of the engine instance. This is used to save/restore engine 
     * environment
     */
    private String mName = null;

    /**
     * SAX Rules mapper
     */
    private SaxMapper mRulesSAXMapper;

    /**
     * Flag set to true if log records are to be parsed using SAX mapper
     */
    private boolean mEnableSAXParsing = true;

    /**
     * Logger instance
     */
    private static final ILogger LOGGER = LogManager
            .getLogger(RuleEngine.class);

    /**
     * contains the class name of this class.
     */
    private static final String CLASSNAME = RuleEngine.class.getName();

    /**
     * Constant for svg file
     */
    public static final String SVG_FILE_EXTENSION = ".SVG";

    /**
     * Constant for for html file
     */
    public static final String HTML_FILE_EXTENSION = ".html";

    /**
     * Engine runtime environment
     */
    private RuntimeEnvironment mEngineEnv = null;

    /*
     * Engine status constants
     * 
     * Rule Engine can be in following states:
     * IDLE - Not processing any requests i.e. available for processing
     * ACCESSING - Accessed by one or more threads to get status information
     * PROCESSING - Processing log records
     * LOADING - Loading or unloading rules, setting parameters etc.
     * 
     * State transition can happen as follows
     * IDLE -> ACCESSING
     * ACCESSING -> ACCESSING, PROCESSING, IDLE
     * IDLE -> PROCESSING
     * PROCESSING -> PROCESSING, ACCESSING, IDLE
     * IDLE -> LOADING
     * LOADING -> IDLE
     */
    public static final int IDLE = 0;

    public static final int ACCESSING = 1;

    public static final int PROCESSING = 2;

    public static final int LOADING = 3;

    /**
     * Indexed directly by the status constants, so the array order must match the values 0 to 3.
     */
    private static String[] gStates =
    { "IDLE", "ACCESSING", "PROCESSING", "LOADING" };

    /**
     * Status of the rule engine. This status is used to verify if operation on
     * engine is allowed in the current state. Synchronized access is needed for
     * status so that state check and state update is done atomically
     */
    private int mStatus;

    /**
     * Accessor count, used for allowing multiple threads in ACCESSING state.
     * Access count is incremented for each accessor in ACCESSING state and
     * decremented when an accessor completes it work or errors out. State
     * changes to IDLE if accessor count reaches 0. Access to accessor count is
     * synchronized via synchronized access to status
     */
    private int mAccessorCount;

    /**
     * Guards both mStatus and mAccessorCount, so a state check and its update happen as one atomic
     * step.
     */
    private Object statusMonitor = new Object();

    /**
     * Constructor
     * 
     * Restores the runtime environment of the named engine instance
     */
    RuleEngine(String instanceName)
    {
        mName = instanceName;

        mEnableSAXParsing = RuleEngineConfig.getRuleEngineSAXParsing();

        try
        {
            mEngineEnv = new RuntimeEnvironment(mName);
        }
        catch (RuleEngineException re_exp)
        {
            // If the environment cannot be restored, mEngineEnv stays null. Rules are then neither
            // reloaded at startup nor recorded or saved on load and unload.
            LOGGER.log(Level.WARNING, "Failed to restore runtime environment "
                    + "for rule engine : " + mName, re_exp);
        }

        mStatus = IDLE;
        mAccessorCount = 0;
    }

    /**
     * Loads rules based on initial runtime environment setup
     *
     */
    public void loadInitialRuntimeEnv()
    {
        if (mEngineEnv != null)
        {
            // Passes a null Localizer, so any state rejection here carries the English message.
            loadRules(mEngineEnv.getInitLoadedRuleFiles(), null);
        }
    }

    /**
     * Checks if rule engine is in correct state to process the given type of
     * request
     * 
     * @param finalStatus
     *            The final status requested by caller, same as the check status
     * 
     * @param I18NM
     *            Localizer instance
     * 
     * @throws EngineAccessException
     *             if not in proper state
     */
    private void checkStatus(int finalStatus, Localizer I18NM)
    {
        synchronized (statusMonitor)
        {
            switch (finalStatus)
            {
                // A request for IDLE is accepted in any state and changes nothing.
                case IDLE:
                {
                    break;
                }
                case ACCESSING:
                {
                    if (mStatus == IDLE)
                    {
                        mStatus = ACCESSING;

                        mAccessorCount++;
                    }
                    else if (mStatus == ACCESSING || mStatus == PROCESSING)
                    {
                        // Accessors may join while another accessor or a processor is active.
                        // Every successful ACCESSING check adds exactly one to the count, and the
                        // caller must balance it with exactly one releaseAccessor call. That is why
                        // each accessor method wraps its body in try/finally.
                        mAccessorCount++;
                    }
                    else
                    {
                        String accessMessage = null;

                        // With no Localizer the message is built in plain English from gStates.
                        // Every caller in this class except the directory setters passes null.
                        if (I18NM == null)
                        {
                            accessMessage = "Rule engine in state : " +
                                    gStates[mStatus];
                        }
                        else
                        {
                            accessMessage = I18NM
                                    .getMessage("MSG_RULE_ENGINE_IN_STATE")
                                    +
                                    I18NM.getMessage("MSG_RULE_ENGINE_STATUS_" +
                                            gStates[mStatus]);
                        }

                        // Rejection throws without touching mStatus or mAccessorCount. Callers
                        // check status before their try block, so a rejected call never runs its
                        // finally and never calls releaseAccessor.
                        throw new EngineAccessException(accessMessage);
                    }

                    break;
                }
                case PROCESSING:
                {
                    if (mStatus == IDLE || mStatus == ACCESSING)
                    {
                        // Entering PROCESSING from ACCESSING leaves mAccessorCount untouched. The
                        // accessors already inside keep their counts and release them later, while
                        // this processor releases nothing from the count.
                        mStatus = PROCESSING;
                    }
                    else
                    {
                        String accessMessage;

                        if (I18NM == null)
                        {
                            accessMessage = "Rule engine in state : " +
                                    gStates[mStatus];
                        }
                        else
                        {
                            accessMessage = I18NM
                                    .getMessage("MSG_RULE_ENGINE_IN_STATE")
                                    +
                                    I18NM.getMessage("MSG_RULE_ENGINE_STATUS_" +
                                            gStates[mStatus]);
                        }

                        throw new EngineAccessException(accessMessage);
                    }

                    break;
                }
                case LOADING:
                {
                    // LOADING is granted only from IDLE. No accessor or processor can be reading
                    // mRuleExecMap or the directory fields while they change, and a second loader
                    // is rejected rather than queued.
                    if (mStatus == IDLE)
                    {
                        mStatus = LOADING;
                    }
                    else
                    {
                        String accessMessage = null;

                        if (I18NM == null)
                        {
                            accessMessage = "Rule engine in state : " +
                                    gStates[mStatus];
                        }
                        else
                        {
                            accessMessage = I18NM
                                    .getMessage("MSG_RULE_ENGINE_IN_STATE")
                                    +
                                    I18NM.getMessage("MSG_RULE_ENGINE_STATUS_" +
                                            gStates[mStatus]);
                        }

                        throw new EngineAccessException(accessMessage);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Sets on the engine status to IDLE
     *
     */
    private void setStatusIdle()
    {
        synchronized (statusMonitor)
        {
            if (mStatus == LOADING)
            {
                mStatus = IDLE;
            }
            else if (mStatus == PROCESSING)
            {
                // Accessors admitted during PROCESSING still hold a count, so the engine drops
                // back to ACCESSING rather than IDLE. Each of those accessors then decrements the
                // count through its own releaseAccessor call.
                if (mAccessorCount > 0)
                {
                    mStatus = ACCESSING;
                }
                else
                {
                    mStatus = IDLE;
                }
            }
            else if (mStatus == ACCESSING)
            {
                // Only an ACCESSING caller decrements the count. If two accessors are inside, the
                // count goes from 2 to 1, the state stays ACCESSING, and only the last release
                // returns the engine to IDLE.
                mAccessorCount--;

                if (mAccessorCount > 0)
                {
                    mStatus = ACCESSING;
                }
                else
                {
                    mStatus = IDLE;
                }
            }
        }
    }

    /**
     * Releases one accessor. The engine returns to IDLE when the last accessor leaves and no
     * processor holds it.
     */
    private void releaseAccessor()
    {
        synchronized (statusMonitor)
        {
            mAccessorCount--;

            if (mStatus == ACCESSING && mAccessorCount == 0)
            {
                mStatus = IDLE;
            }
        }
    }

    /**
     * Sets the new location of the rules directory.
     * 
     * @param newRulesDir
     *            The new rules directory
     * 
     * @param I18NM
     *            Localizer instance
     * 
     * @throws EngineAccessException
     *             Thrown when engine status is not IDLE
     */
    public void setRulesDirectory(String newRulesDir, Localizer I18NM)
    {
        // In LOADING status, to ensure no other thread can perform an
        // operation which depeneds on rules dir
        checkStatus(LOADING, I18NM);

        try
        {
            if (newRulesDir == null)
            {
                // A null directory is stored as "". A rule file name such as "a.xml" then resolves
                // to "/a.xml".
                mRulesDir = "";
            }
            else
            {
                mRulesDir = newRulesDir;
            }
        }
        finally
        {
            setStatusIdle();
        }
    }

    /**
     * Sets the new location of the results directory.
     * 
     * @param newResultsDir
     *            The new results directory
     * 
     * @param I18NM
     *            Localizer instance
     * 
     * @throws EngineAccessException
     *             Thrown when engine status is not IDLE
     */
    public void setResultsDirectory(String newResultsDir, Localizer I18NM)
    {
        // In LOADING status, to ensure no other thread can perform an
        // operation which depeneds on results dir
        checkStatus(LOADING, I18NM);

        try
        {
            if (newResultsDir == null)
            {
                mResultsDir = "";
            }
            else
            {
                mResultsDir = newResultsDir;
            }
        }
        finally
        {
            setStatusIdle();
        }
    }

    /**
     * Set/reset SAX parser
     * 
     * @param enable
     *            true to use SAXParser, false to use DOMParser
     */
    public void setSAXParsing(boolean enable)
    {
        mEnableSAXParsing = enable;
    }

    /**
     * Loads/registers the new rules into the rule engine
     * 
     * @param ruleFileNames
     *            the array of file names containing the rules
     *            
     * @param I18NM
     *            Localizer instance
     * 
     * @throws EngineAccessException
     *             Thrown when engine status is not IDLE
     */
    public void loadRules(String[] ruleFileNames, Localizer I18NM)
    {
        String METHODNAME = "loadRules";

        // In loading state since rules are being updated
        checkStatus(LOADING, null);

        try
        {
            // A null array throws NullPointerException inside the try block, and the finally still
            // returns the engine to IDLE.
            for (int i = 0; i < ruleFileNames.length; i++)
            {
                // Rule paths are joined with "/", while result paths below use File.separator.
                String fileName = mRulesDir + "/" + ruleFileNames[i];

                LOGGER.log(Level.FINEST, "Rules Directory is : " + mRulesDir);
                LOGGER.log(Level.FINEST, "Rule name is  : " + ruleFileNames[i]);
                LOGGER.log(Level.FINEST, "File name is : " + fileName);

                /**
                 * Check if input xml file exists
                 */
                if (RuleEngineConfig.resourceExists(fileName))
                {
                    try
                    {
                        String ruleName;
                        // The rule name comes from the file name. For example, "orders.xml" gives
                        // "orders". A name without ".xml" makes lastIndexOf return -1 and
                        // substring throw; the catch below logs it and skips only that file.
                        ruleName = ruleFileNames[i].substring(0,
                                          ruleFileNames[i].lastIndexOf(".xml"));

                        /**
                         * Delete the current file
                         */
                        String currentFile = mResultsDir + File.separator
                                + ruleName + File.separator + "current"
                                + SVG_FILE_EXTENSION;

                        // The "current" output is cleared before reloading. Its folder is built
                        // from the file-derived name, whereas the executor's results folder uses
                        // rule.getName().
                        if (RuleEngineConfig.resourceExists(currentFile))
                        {
                            RuleEngineConfig.deleteResource(currentFile);
                        }

                        /**
                         * Delete the current file
                         */
                        String htmlcurrentFile = mResultsDir + File.separator
                                + ruleName + File.separator + "current"
                                + HTML_FILE_EXTENSION;

                        if (RuleEngineConfig.resourceExists(htmlcurrentFile))
                        {
                            RuleEngineConfig.deleteResource(htmlcurrentFile);
                        }

                        /**
                         * Create rule object
                         */
                        Rule rule = new Rule();
                        rule.loadRule(fileName);

                        /**
                         * Create rule executor for this rule
                         */
                        RuleExecutor ruleExec = new RuleExecutor(rule,
                                mResultsDir + File.separator + rule.getName());

                        /**
                         * Note that this will replace any previously loaded
                         * rule with same name.
                         */
                        if (mRuleExecMap.put(rule.getName(), ruleExec) != null)
                        {
                            LOGGER.logp(Level.INFO, CLASSNAME, METHODNAME,
                                    "Duplicate rule names found : " +
                                            rule.getName() + " -- replacing");
                        }

                        /**
                         * Add rule to engine environment
                         */
                        if (mEngineEnv != null)
                        {
                            // Records the rule only after it loaded and was mapped, so a file that
                            // failed to load is not restored next time.
                            mEngineEnv.ruleLoaded(rule.getName(), fileName);
                        }
                    }
                    catch (Exception exp)
                    {
                        LOGGER.logp(Level.WARNING, CLASSNAME, METHODNAME,
                            "Failed to load rule : " + fileName);

                        LOGGER.log(Level.FINE, "Failed to load rule : " +
                                fileName, exp);
                    }
                }
                else
                {
                    LOGGER.logp(
                            Level.INFO,
                            CLASSNAME,
                            METHODNAME,
                            "Failed to load rule : "
                                    + fileName
                                    + " / Reason --> The specified rule file name does not exist");
                }
            }

            /**
             * Save engine environment
             */
            if (mEngineEnv != null)
            {
                try
                {
                    // Saved once after the whole batch, even if every file failed. A save failure
                    // is only logged, so the in-memory rules stay loaded.
                    mEngineEnv.save();
                }
                catch (RuleEngineException re_exp)
                {
                    LOGGER.log(Level.WARNING,
                            "Failed to save runtime environment "
                                    + "for rule engine : " + mName, re_exp);
                }
            }

            if (mEnableSAXParsing)
            {
                if (mRulesSAXMapper == null)
                {
                    mRulesSAXMapper = new SaxMapper();
                }

                /**
                 * SAX rules mapper
                 */
                TagTracker rootTracker = new TagTracker();

                // The tracker network is rebuilt from every loaded executor, not only the ones
                // just added, so the SAX mapper always reflects the complete rule set.
                Iterator iterator = mRuleExecMap.values().iterator();
                while (iterator.hasNext())
                {
                    RuleExecutor ruleExecutor = (RuleExecutor) iterator.next();
                    rootTracker.mergeTrackers(ruleExecutor.getTagTrackerTree());
                }

                rootTracker.printTrackerTree();

                // The merged network replaces the mapper's previous network as one step, at the
                // end of the load.
                mRulesSAXMapper.setTagTrackerNetwork(rootTracker);
            }
        }
        /**
         * Set status back to IDLE at the end of call
         */
        finally
        {
            setStatusIdle();
        }
    }

    /**
     * Processes the log bundle.
     * --> Get the log bundle reader instance based on the log.
     * --> Get the log record associated with the log.
     * --> invoke the rules associated with each loaded rule
     */
    public void processLogBundle(String absoluteLogPath) throws Exception
    {
        processLogBundle(null, null, absoluteLogPath);
    }

    /**
     * Processes the log bundles which have the creation time between the
     * given dates
     * 
     * @param startDate
     *            the start date
     * @param endDate
     *            the end date
     */
    public void processLogBundle(java.util.Date startDate,
            java.util.Date endDate, String absoluteLogPath)
    {
        // Check if in PROCESSING state
        checkStatus(PROCESSING, null);

        String METHODNAME = "processLogBundle";

        /**
         * Log message reader
         */
        IMessageLogReader msgLogReader = null;

        /**
         * Log bundle
         */
        IMessageLogBundle msgLogBundle = null;

        /**
         * Log record
         */
        IMessageLogRecord logRecord = null;

        // start time of rules processing
        long processTime = System.currentTimeMillis();

        try
        {
            LOGGER.logp(Level.FINE, CLASSNAME, "processLogBundle",
                    "---Rules processing started---");

            // no rules loaded, do nothing
            if (mRuleExecMap.size() == 0)
            {
                // Returning inside try still reaches finally, so the PROCESSING state is always
                // released.
                LOGGER.log(Level.FINE, "No rules loaded into rule engine");

                // Finally will set state back to IDLE
                return;
            }

            // Runs only when at least one rule is loaded, and before any bundle is read.
            startProcess();

            /**
             * Create the log bundle reader instance
             */
            msgLogReader = ReaderFactory.createReader("dbreader");

            /**
             * Get the log bundle for the given date range
             */
            long startTime = (startDate == null ? -1L : startDate.getTime());

            long endTime = (endDate == null ? -1L : endDate.getTime());
            
            Enumeration logBundles = null;
            try {
            	logBundles = msgLogReader.getLogBundles(startTime, endTime);
            } catch (Exception exp) {
                LOGGER.logp(Level.WARNING, CLASSNAME,
                METHODNAME, "Exception while getting the log bundles",
                exp);
                // Returning here or at the empty check below skips endProcess, although
                // startProcess has already run. The finally still resets the state.
                return;
            }

            /**
             * Check if there are any logbundles present
             */
            if (logBundles.hasMoreElements() == false)
            {
                LOGGER.logp(Level.WARNING, CLASSNAME,
                        METHODNAME, "No elements found in the log bundle");
                return;
            }
            else
            {
                /**
                 * for each logbundle get log records, using all the log records
                 * invoke rules
                 */
                while (logBundles.hasMoreElements())
                {
                    LOGGER.logp(Level.FINE, CLASSNAME, METHODNAME,
                            "Processing next log bundle");

                    /**
                     * Get the current log bundle
                     */
                    msgLogBundle = (IMessageLogBundle) (logBundles
                            .nextElement());

                    /**
                     * Get all the log records associated with the log bundle
                     */
                    Enumeration logRecords = msgLogBundle.getLogRecords();

                    /**
                     * For each log record get the xml document root
                     */
                    while (logRecords.hasMoreElements())
                    {
                        /**
                         * Get the log record instance
                         */
                        logRecord = (IMessageLogRecord) (logRecords
                                .nextElement());

                        /**
                         * Retrieve the source and destination of the message
                         * log record
                         */
                        String source = logRecord.getSource();

                        String dest = logRecord.getDestination();

                        InputStream inputStream = logRecord.getMessage()
                                .getInputStream();
                        
                        LOGGER.logp(Level.FINEST, CLASSNAME, METHODNAME,
                                        "Read log record message with ID : " +
                                        logRecord.getMessage().getMessageID());

                        if (mEnableSAXParsing)
                        {
                            try
                            {
                                // In SAX mode the mapper drives the rules through its tracker
                                // network. The rule executors are not called directly for this
                                // record, and a parse failure affects only this record.
                                mRulesSAXMapper.fromXML(inputStream, source, dest);
                            }
                            catch(Exception exp)
                            {
                                LOGGER.logp(Level.INFO, CLASSNAME,
                                        METHODNAME,
                                        "Exception while parsing a log bundle. " +
                                        "Continuing....");

                                LOGGER.logp(Level.FINE, CLASSNAME,
                                        METHODNAME,
                                        "Exception while parsing a log bundle. " +
                                        "Continuing....", exp);

                            }

                            // Skips the DOM branch and the garbage-collection call that follows
                            // it.
                            continue;
                        }
                        else
                        {                            
                        Document document;
                        try
                        {
                            // External entities and DTDs of a logged message are not fetched.
                            DocumentBuilder builder = DOMUtils.getDocumentBuilder();
                            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                            document = builder.parse(inputStream);
                        }
                        catch (SAXException pe)
                        {
                            LOGGER.logp(Level.INFO, CLASSNAME, METHODNAME,
                                    "Parse Exception while processing the logs",
                                    pe);

                            continue;
                        }
                        catch (Exception e)
                        {
                            LOGGER.logp(Level.INFO, CLASSNAME, METHODNAME,
                                    "Exception while parsing the logs");

                            LOGGER.logp(Level.FINE, CLASSNAME, METHODNAME,
                                    "Exception while parsing the logs", e);

                            continue;
                        }

                            // One XPathAPI instance is shared by every rule for this record.
                            XPathAPI xpathapi = new XPathAPI();

                            Element logRootElement = document
                                    .getDocumentElement();

                            /**
                             * For each RuleExecutor object, invoke the
                             * processLogRecord() method
                             */
                            Iterator newRuleMapIterator = mRuleExecMap.values()
                                    .iterator();
                            while (newRuleMapIterator.hasNext())
                            {
                                RuleExecutor ruleExecutor = (RuleExecutor) newRuleMapIterator
                                        .next();

                                try
                                {
                                    // A failure in one rule is logged and the remaining rules
                                    // still see the same record.
                                    ruleExecutor.processLogRecord(xpathapi,
                                            logRootElement, source, dest);
                                }
                                catch (Exception exp)
                                {
                                    LOGGER.logp(Level.INFO, CLASSNAME,
                                            METHODNAME,
                                            "Log processing failed for rule : "
                                                    + ruleExecutor.getRule()
                                                            .getName());

                                    LOGGER.logp(
                                            Level.FINE,
                                            CLASSNAME,
                                            METHODNAME,
                                            "Log processing failed for rule : "
                                                    + ruleExecutor.getRule()
                                                            .getName(), exp);
                                }
                            }
                        }

                        /*
                         * Run the garbage collector after invoking rules for
                         * each DOM parsed message.
                         */
                        System.gc();
                    }
                } // Processing next logbundle
            }
            // Reached only after all bundles have been read, so rule executors finalize only on a
            // complete run.
            endProcess(startDate, endDate);
        } finally
        {
            setStatusIdle();
            // The elapsed time includes early returns and failures, since it is measured in
            // finally.
            processTime = System.currentTimeMillis() - processTime;
            LOGGER.logp(Level.FINE, CLASSNAME, "processLogBundle",
                    "---Rules processing ended---Total time : " + processTime
                            + "ms");
        }
    }

    /**
     * Calls the @link RuleExecutor#startProcess() method on each rule executor
     * object
     */
    private void startProcess()
    {
        Iterator itr = mRuleExecMap.values().iterator();
        while (itr.hasNext())
        {
            RuleExecutor ruleExecutor = (RuleExecutor) itr.next();
            ruleExecutor.startProcess();
        }
    }

    /**
     * Calls the @link RuleExecutor#endProcess(Date, Date) method on
     * each rule executor object
     * 
     * @param startDate
     * @param endDate
     */
    private void endProcess(Date startDate, Date endDate)
    {
        Iterator itr = mRuleExecMap.values().iterator();
        while (itr.hasNext())
        {
            RuleExecutor ruleExecutor = (RuleExecutor) itr.next();

            ruleExecutor.endProcess(startDate, endDate);
            LOGGER.log(Level.FINE, "Statistics :"
                    + ruleExecutor.getStatistics());
        }
    }

    /**
     * Get current status of the rule engine
     * 
     * @return string representing the current status
     */
    public String getStatus()
    {
        // Reads mStatus without holding statusMonitor, so the value returned may already be out of
        // date.
        return gStates[mStatus];
    }

    /**
     * Get rule processing statistics for all loaded rules.
     * 
     * @return the rule processing result statistics.
     */
    public ResultStatistics[] getRuleProcessStatistics()
    {
        // Set status to ACCESSING, to allow multiple accessors
        checkStatus(ACCESSING, null);

        try
        {
            Collection ruleExecCollection = mRuleExecMap.values();

            // The array size matches the map size. This holds because LOADING, the only state that
            // changes the map, cannot be entered while accessors hold the engine.
            ResultStatistics[] statistics =
                    new ResultStatistics[ruleExecCollection.size()];

            Iterator itr = ruleExecCollection.iterator();
            for (int i = 0; itr.hasNext(); i++)
            {
                // The array keeps the executors' iteration order, which follows the HashMap and
                // has no defined ordering.
                statistics[i] = ((RuleExecutor) itr.next()).getStatistics();
            }

            return statistics;
        } finally
        {
            releaseAccessor();
        }
    }

    /**
     * Get the names of the loaded rules.
     * 
     * @return names of the loaded rules.
     */
    public String[] getLoadedRuleNames()
    {
        // Set status to ACCESSING, to allow multiple accessors
        checkStatus(ACCESSING, null);

        try
        {
            // Returns a copy of the keys, so callers cannot change the map through the result.
            return (String[]) mRuleExecMap.keySet().toArray(
                new String[mRuleExecMap.size()]);
        } finally
        {
            releaseAccessor();
        }
    }

    /**
     * Unloads the list of rule from the rule engine
     *
     * @param ruleNames List of the rules
     *                  which has to be unloaded
     */
    public void unloadRules(String[] ruleNames)
    {
        // Set status to LOADING to prohibit other threads
        checkStatus(LOADING, null);

        try
        {
            // A null array does nothing, and nothing is saved.
            if (ruleNames != null)
            {
                for (int i = 0; i < ruleNames.length; i++)
                {
                    /**
                     * Remove the rule names from map
                     */
                    if (mRuleExecMap.remove(ruleNames[i]) != null)
                    {
                        if (mEngineEnv != null)
                        {
                            // Only names that were actually loaded are removed from the
                            // environment. Unknown names are ignored.
                            mEngineEnv.ruleUnloaded(ruleNames[i]);
                        }
                    }
                }

                if (mEngineEnv != null)
                {
                    try
                    {
                        // Saved once after all removals, even if no name matched.
                        mEngineEnv.save();
                    }
                    catch (RuleEngineException re_exp)
                    {
                        LOGGER.log(Level.WARNING,
                                "Failed to save runtime environment "
                                        + "for rule engine : " + mName, re_exp);
                    }
                }
            }
        } finally
        {
            setStatusIdle();
        }
    }

    /**
     * Unloads all rules from the rule engine
     */
    public void unloadRules()
    {
        // Set status to LOADING to prohibit other threads
        checkStatus(LOADING, null);

        try
        {
            /**
             * Remove all the entries in the map
             */
            mRuleExecMap.clear();

            if (mEngineEnv != null)
            {
                // The environment is cleared along with the map, so no rule is restored on the
                // next start.
                mEngineEnv.rulesUnloaded();

                try
                {
                    mEngineEnv.save();
                }
                catch (RuleEngineException re_exp)
                {
                    LOGGER.log(Level.WARNING,
                            "Failed to save runtime environment "
                                    + "for rule engine : " + mName, re_exp);
                }
            }
        } finally
        {
            setStatusIdle();
        }
    }

    /**
     * Executes the data element
     * 
     * @param docType
     *            type of the document
     * 
     * @param valueMap
     *            the map of data element name to its value
     */

    public void processData(String docType, Map valueMap)
    {
        // Set status to PROCESSING
        checkStatus(PROCESSING, null);

        try
        {
            /**
             * Iterate over the collection and process the rules
             * whose doc type matches
             */
            Iterator ruleMapIterator = mRuleExecMap.entrySet().iterator();
            Map.Entry ruleEntry;
            String ruleName;
            RuleExecutor ruleExecutor;

            while (ruleMapIterator.hasNext())
            {
                ruleEntry = (Map.Entry) ruleMapIterator.next();

                ruleName = (String) ruleEntry.getKey();
                ruleExecutor = (RuleExecutor) ruleEntry.getValue();

                // Only the rule's first document type is compared. A null docType never matches,
                // so no rule runs.
                if (ruleExecutor.getRule().getDocType(0).equals(docType))
                {
                    try
                    {
                        // A failing rule is logged and the remaining matching rules still run.
                        ruleExecutor.processDataElement(valueMap);
                    }
                    catch (Exception exp)
                    {
                        LOGGER.logp(Level.WARNING, CLASSNAME, "processData",
                                "Processing failed for rule : " +
                                        ruleExecutor.getRule().getName());

                        LOGGER.log(Level.FINE, "Processing failed for rule : " +
                                ruleExecutor.getRule().getName(), exp);
                    }
                }
            }
        } finally
        {
            setStatusIdle();
        }
    }

}
