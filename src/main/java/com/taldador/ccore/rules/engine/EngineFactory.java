package com.taldador.ccore.rules.engine;

import com.taldador.ccore.nerve.NerveConfig;

import java.util.HashMap;

import oracle.i18n.servlet.Localizer;

// **********************************************************
/**
 * Maintains instances of RuleEngine in a static map, keyed by instance
 * reference. Since the engine is written mostly in a reentrant fashion,
 * multiple types of Engines can be instantiated for different types of Rules
 * processing.
 *
 */
public class EngineFactory
{
    //
    // If a Rules Engine for a particular subsystem doesn't
    // exist, add a constant to this class, instantiate a
    // rules engine for this subsystem below, and set its
    // rule and rule result directories.
    //
    private static HashMap instanceMap = new HashMap();

    /**
     * Constant for rules engine access from the engine factory for rule and
     * messages directories and files for Nerve reports.
     */
    public static final String NERVE_REPORTS = "nerveReports";

    /**
     * Constant for rules engine access from the engine factory for rule and
     * messages directories and files for Nerve Reports scheduler.
     */
    public static final String NERVE_REPORTS_SCHEDULER = "nerveReportsScheduler";

    /**
     * Constant for rules engine access from the engine factory for rule and
     * messages directories and files for NERVE exceptions.
     */
    public static final String NERVE_EXCEPTIONS = "nerveExceptions";

    /**
     * Constant for rules engine access from the engine factory for rule and
     * messages directories and files for Nerve exceptions scheduler.
     */
    public static final String NERVE_EXCEPTIONS_SCHEDULER =
        "nerveExceptionsScheduler";

    // --------------------------------------------------------------------------
    /**
     * Get an instance of the Rules Engine for the given reference, creating
     * and caching it on first use.
     * @param instanceRef string that gives a reference to the instance.
     * @param i18nLocalizer localizer passed on when setting the rules and
     *        results directories
     * @return engine instance
     */
    public static synchronized RuleEngine getInstance(String instanceRef,
        Localizer i18nLocalizer)
    {
        // The map is a plain HashMap, so every read and write must stay inside this synchronized
        // method.
        RuleEngine engine = (RuleEngine)instanceMap.get(instanceRef);

        // An engine is built only once per reference; later calls return the cached one and ignore
        // the localizer passed in.
        if (engine == null)
        {
            // Any reference is accepted, so an unlisted name gets an engine with no directories
            // set before the runtime environment loads.
            engine = new RuleEngine(instanceRef);

            //
            // Sets rules and default results directories
            //
            // NERVE report rules engine access
            if (instanceRef.equals(NERVE_REPORTS))
            {
                engine.setRulesDirectory(NerveConfig.getNerveRulesDirectory(),
                    i18nLocalizer);
                // Both reports references share the same rules and results directories, so
                // changing the config affects the plain and the scheduler engine together.
                engine.setResultsDirectory(
                    NerveConfig.getNerveResultsDirectory(), i18nLocalizer);
            }
            
            // NERVE Report Scheduler engine access
            else if (instanceRef.equals(NERVE_REPORTS_SCHEDULER))
            {
                engine.setRulesDirectory(NerveConfig.getNerveRulesDirectory(),
                    i18nLocalizer);
                engine.setResultsDirectory(
                    NerveConfig.getNerveResultsDirectory(), i18nLocalizer);
            }
            // NERVE exception access
            else if (instanceRef.equals(NERVE_EXCEPTIONS))
            {
                // The exceptions engines get only a rules directory; no results directory is set
                // for them here.
                engine.setRulesDirectory(
                    NerveConfig.getNerveExceptionsDirectory(), i18nLocalizer);
            }
            // NERVE Exception Scheduler engine access
            else if (instanceRef.equals(NERVE_EXCEPTIONS_SCHEDULER))
            {
                engine.setRulesDirectory(
                    NerveConfig.getNerveExceptionsDirectory(), i18nLocalizer);
            }
			
            // The runtime environment loads after the directories are set and before caching, so a
            // failure here throws before the engine is stored and the next call builds it again.
            engine.loadInitialRuntimeEnv();
            instanceMap.put(instanceRef, engine);
        }

        return engine;
    }

}
