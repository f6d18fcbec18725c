package com.taldador.testengine;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.IScheduler;
import com.taldador.ccore.util.scheduler.Task;
import com.taldador.testengine.data.BasicTest;

/**
 * Task, within the scheduler task API, that runs the tests.
 *
 *  
 */
public class TestTask extends Task {
    /** error message to be used for this class */
    private final String ERROR_SCHEDULE_TASK = "Could not schedule task";

    /** error message to be used for this class */
    private final String ERROR_CORE_TEST = "Could not test";

    /** error message to be used for this class */
    private final String ERROR_CREATE_TEST = "Could not create";


    /*************************************************************************
     ************* Variables                     *****************************
     *************************************************************************/

    /** Logger */
    private static ILogger LOGGER = LogManager.getLogger(TestTask.class);

    /** The scheduler to be used */
    IScheduler mScheduler = null;

    /** Runs the specified test */
    private AbstractTestRunner m_test_runner;

    /*************************************************************************
     ************* Constructors                  *****************************
     *************************************************************************/

    /**
     * Creates new instance of TestTask
     *  
     */
    public TestTask(IScheduler inScheduler, BasicTest inTest) {
        // Any creation failure is logged and rethrown as an unchecked exception.
        mScheduler = inScheduler;

        try {
            m_test_runner = TestRunnerFactory.createTestRunner(inTest);
        } catch (TestEngineException e) {
            // The runner is not set, so take the id from the given test
            LOGGER.log(Level.SEVERE,
                    "Could not create : " + inTest.getID());
            throw new IllegalArgumentException(ERROR_CREATE_TEST + " : " + inTest.getID(), e);
        }
    }

    /*************************************************************************
     ************* Accessors                     *****************************
     *************************************************************************/
    /**
     * Gets the test that will be run
     * @return the test
     */
    public BasicTest getTest() {
        return m_test_runner.getTest();
    }

    /**
     * Gets the scheduler being used to run the test
     *  
     */
    public IScheduler getScheduler() {
        return mScheduler;
    }

    /*************************************************************************
     ************* Methods                       *****************************
     *************************************************************************/

    /**
     * Schedules this task in the IScheduler. Throws an exception if the
     * scheduling fails.
     *  
     */
    public void scheduleTask() throws TestEngineException {
        int schedule_time = getTest().getTiming();

        if (schedule_time < 0) // no valid timing
        {
            // Timing of zero is kept as is; only negative values become 10, which gives a 10000 ms
            // period below.
            schedule_time = 10; // just call it every 10 seconds
        }

        // First run is now and it repeats every timing seconds, e.g. 30 gives 30000 ms.
        try {
            // set the schedule date and time
            setSchedule(System.currentTimeMillis(),
                    schedule_time * 1000);

            // schedule it, StatusHandler not needed, so pass in null
            getScheduler().schedule(this,
                    null);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                    "Could not schedule task : " + e);

            e.printStackTrace();
            // The original error is kept as the target of the thrown exception.
            throw new TestEngineException(ERROR_SCHEDULE_TASK, e);
        }
    }

    /**
     * Unschedules the task, i.e. removes it from the scheduler
     *  
     */
    public void unschedule() {
        // Same as cancel; TestEngine calls cancel directly.
        cancel();
    }

    /**
     * Required by the task API
     *  
     */
    public String getStatus() {
        // Always empty.
        return ""; // no status
    }

    /**
     * Actually does the work on the test
     *  
     */
    public void run() {
        // skip if either no iterations left or if task is not enabled
        if ((getTest().getEnabled() == false) ||
                (getTest().getIterations() <= 0)) {
            // A test with iterations set to zero or below never runs, even through runTest.
            return;
        }

        try {
            // Iterations are counted down only for timed tests, so runs started by hand on untimed
            // tests never use them up.
            m_test_runner.runTest();

            if (getTest().getTiming() > 0) {
                // Main TestEngine will persist it
                TestEngine.getInstance().updateTestIterations(getTest(),
                        getTest().getIterations() - 1);
            }
        } catch (Exception e)
        // if anything went wrong with the script
        {
            // Failures are only logged at FINE, so the scheduler keeps the task and retries next
            // period; the iteration count is not lowered for a failed run.
            LOGGER.log(Level.FINE,
                    "Could not test : " + e);

            // not wrapped into TestEngineException as can come in several
            // forms
            // wrapping can be done by upper layers depending on what they want
        }
    }
}
