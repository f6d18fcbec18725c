package com.taldador.testengine;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.IScheduler;
import com.taldador.ccore.util.scheduler.TaskSchedulerFactory;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.testengine.data.BasicTest;
import com.taldador.utils.dbresource.DBResourceResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class TestEngine {

    /*************************************************************************
     ************* Variables                     *****************************
     *************************************************************************/

    // Properties used
    public final static String TESTS_DISPLAY = "testEngine/enabled";

    /* The directory used in the TestEngine */
    public final static String TEST_ENGINE_DIR = "testEngine/directory";
    /**
     * Same property key as TESTS_DISPLAY, so both names read one setting.
     */
    public final static String TEST_ENGINE_ENABLED = "testEngine/enabled";

    /**
     * Hash that holds the tasks; test id is the key, value is the TestTask,
     * which extends Task
     */
    private Hashtable mTasks = new Hashtable();

    /** The persistor for this instance of the TestEngine */
    private ITestPersistor mPersistor;

    /**
     * Scheduler to be used, we use the one provided by the framework rather
     * than creating our own
     */
    private IScheduler mScheduler = null;

    /** Resolver is used for IO access */
    private IResourceResolver mResolver = null;


    /** Logger */
    private static ILogger LOGGER = LogManager.getLogger(TestEngine.class);

    /** This TestEngine is a singleton, only one instance can exists */
    private static TestEngine mInstance = null;

    /*************************************************************************
     ************* Constructors                  *****************************
     *************************************************************************/

    /**
     * Factory Method that returns the single instance of the TestEngine (a
     * singleton)
     *
     * @return the single instance of the TestEngine
     */
    public static synchronized TestEngine getInstance() {
        // The check runs under the class lock, so concurrent first calls build and start only one
        // engine.
        if (mInstance == null) {
            mInstance = new TestEngine();
            // start_up runs after mInstance is set, so code it reaches that calls getInstance gets
            // this instance instead of building another.
            mInstance.start_up();
        }

        return mInstance;
    }

    /**
     * Private constructor, called only when creating the TestEngine singleton
     */
    private TestEngine() {
        LOGGER.log(Level.INFO, "Creating");
    }

    /*************************************************************************
     ************* Accessors                     *****************************
     *************************************************************************/

    /**
     * Returns a test id that is guaranteed to be unique. It doesn't reserve
     * any resources with that id
     *
     * @return The test id that is guaranteed to be unique.
     */
    public String getNewTestID() throws TestEngineException {
        // The id is only generated, not reserved, so two callers that do not persist in between
        // may still collide.
        return get_persistor().getNewTestID();
    }

    /*************************************************************************
     ************* Test Methods                  *****************************
     *************************************************************************/

    /**
     * Save the test and create the task for it
     *  
     */
    public void addTest(BasicTest inTest) throws TestEngineException {
        // Persist first so the task can get the data when created
        get_persistor().persistTest(inTest);

        // Runs after persisting because the task's runner is built from the test data; a failed
        // persist throws before any task exists.
        create_task(inTest);
    }

    /**
     * Remove the test from persistance and delete the task
     *  
     */
    public void removeTest(String inTestId) throws TestEngineException {
        get_persistor().deleteTest(inTestId);

        // Runs even when the delete left nothing in storage; a missing task is ignored.
        remove_task(inTestId);
    }

    /**
     * Disable the test - i.e. prevent it from running and adding to the log
     * but keep the values around for curiosity's sake
     *  
     */
    public void disableTest(String inTestId) throws TestEngineException {
        BasicTest local_test = getTest(inTestId);

        // A missing or already disabled test is left alone, so repeated calls write nothing.
        if ((local_test != null) && (local_test.getEnabled())) {
            // Set disabled
            local_test.setEnabled(false);

            // The task holds its own test object, separate from the one just loaded, so its flag
            // must be set too or it keeps running.
            disable_task(inTestId);

            // Persisted last, so the stored flag matches the running task.
            get_persistor().persistTest(local_test);
        }
    }

    /**
     * Enable the test, if it was disabled
     *  
     */
    public void enableTest(String inTestId) throws TestEngineException {
        BasicTest local_test = getTest(inTestId);

        // A missing or already enabled test is left alone.
        if ((local_test != null) && (local_test.getEnabled() == false)) {
            // Set enabled
            local_test.setEnabled(true);

            enable_task(inTestId);

            get_persistor().persistTest(local_test);
        }
    }

    /**
     * Keep the test smart with regards to the number of iterations left
     *
     *  
     */
    public void updateTestIterations(BasicTest inTest, int iterNum) throws
            TestEngineException {
        if (inTest != null) {
            // Sets the value given rather than subtracting; TestTask passes the current count
            // minus one.
            inTest.setIterations(iterNum);

            get_persistor().persistTest(inTest);
        }
    }

    /**
     * Runs the test, independent of it's timer task. Allows an external agent
     * to do so
     *  
     */
    public void runTest(String inTestId) {
        // If the task does not exist, this does not do anything
        if (mTasks.containsKey(inTestId)) {
            // Runs on the caller's thread, alongside any scheduled run of the same task.
            LOGGER.log(Level.FINE, "Running : " + inTestId);

            // run skips disabled tests and those with no iterations left, even when called here.
            TestTask task_to_run = (TestTask) mTasks.get(inTestId);

            task_to_run.run();
        }
    }

    /**
     * Returns the specified test
     *  
     */
    public BasicTest getTest(String inTestId) throws TestEngineException {
        return get_persistor().getTest(inTestId);
    }

    /**
     * Returns the resource resolver being used by the test engine.
     */
    public IResourceResolver getResourceResolver() {
        return mResolver;
    }

    /**
     * Returns the list of test ids
     *  
     */
    public Enumeration getTestIds() throws TestEngineException {
        return get_persistor().getTestIds();
    }

    /*************************************************************************
     ************* Utility Methods               *****************************
     *************************************************************************/

    /**
     * Returns the persistor used within this TestEngine, creating a
     * database persistor on first use
     *  
     */
    private ITestPersistor get_persistor() {
        if (mPersistor == null) {
            // The database persistor is always chosen here; if the factory returns null, every
            // caller fails with a NullPointerException.
            mPersistor = TestPersistorFactory.createPersistor(TestPersistorFactory.DB_PERSISTOR);
        }

        return mPersistor;
    }

    /**
     * Indicates that it is starting up
     */
    private void start_up() {
        LOGGER.log(Level.FINEST,
                "StartUp");


        try {
            // The resolver is set before the loop, so a failure loading tests still leaves IO
            // access available.
            mResolver = new DBResourceResolver("UI Pool",
                    "MainCockpit");

            // Get all the tests, create tasks for all
            for (Enumeration e = getTestIds(); e.hasMoreElements(); ) {
                String current_id = (String) e.nextElement();

                // Each test is read twice, the check result being discarded and a fresh copy
                // handed to create_task.
                try {
                    BasicTest local_test = getTest(current_id);
                    if (local_test != null) {
                        create_task(getTest(current_id));
                    } else // skip this test, since it could not be loaded
                    {
                        LOGGER.log(Level.WARNING,
                                "Could not load test : " + current_id);
                    }
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE,
                            "Could not start test : " + current_id,
                            ex);
                }
            }
        } catch (Exception e) {
            // A failure reading the test ids leaves no tasks, and the engine still starts.
            LOGGER.log(Level.SEVERE,
                    "Could not startup",
                    e);
        }
    }

    /*************************************************************************
     ************* Task Methods                  *****************************
     *************************************************************************/

    /**
     * Creates the task for the test and schedules it if the timing it greater
     * than 0, if timing is > 0 then schedules it
     */
    private void create_task(BasicTest inTest) throws TestEngineException {
        // First remove any tasks already in progress
        if (mTasks.containsKey(inTest.getID())) {
            // Cancels the old task so a re-added test never runs on two schedules.
            remove_task(inTest.getID());
        }

        // create task to handle the test
        TestTask new_task = new TestTask(get_scheduler(), inTest);

        // if it's not supposed to be called automatically, don't schedule it
        // ( it could be called externally )
        if (inTest.getTiming() > 0) {
            // A timing of zero or below leaves the task unscheduled but still listed, so runTest
            // can start it by hand.
            new_task.scheduleTask();
        }

        // Stored only after scheduling succeeds; if scheduling throws, no entry is kept for the
        // test.
        mTasks.put(inTest.getID(), new_task);
    }

    /**
     * Removes the task running the specified test and removes the lentry from
     * the task list
     */
    private void remove_task(String inTestId) {
        if (mTasks.containsKey(inTestId)) {
            // Removed from the map before being cancelled, so runTest cannot find it while it
            // stops.
            TestTask task_to_remove = (TestTask) mTasks.remove(inTestId);

            task_to_remove.cancel();
        }
    }

    /**
     * TaskEngine wants to turn on a previously disabled test
     */
    private void enable_task(String inTestId) {
        if (mTasks.containsKey(inTestId)) {
            TestTask local_task = (TestTask) mTasks.get(inTestId);

            // getTest goes through the runner, so this throws a NullPointerException if the runner
            // could not be created.
            local_task.getTest().setEnabled(true);
        }
    }

    /**
     * Prevents the TaskEngine from continuing with the test
     */
    private void disable_task(String inTestId) {
        if (mTasks.containsKey(inTestId)) {
            TestTask local_task = (TestTask) mTasks.get(inTestId);

            local_task.getTest().setEnabled(false);
        }
    }

    /**
     * Placeholder for stopping all tasks; currently does nothing
     */
    private void remove_all_tasks() {
    }

    /* Provide the Scheduler to be used */
    private IScheduler get_scheduler() {
        if (mScheduler == null) {
            LOGGER.log(Level.FINE,
                    "Creating Scheduler");

            // Fetched once and cached; every task shares this scheduler.
            mScheduler = TaskSchedulerFactory.getInstance();
        }

        return mScheduler;
    }


    /*************************************************************************************************
     ********************* IO Methods *************************
     **************************************************************************************************/

    /**
     * Opens the named resource for reading
     */
    public InputStream getResourceInputStream(String name) throws IOException {
        // Uses the singleton's resolver; it is null if start_up failed before setting it.
        IResourceResolver resolver = getInstance().getResourceResolver();
        return resolver.getResource(name).getInputStream();
    }

    /**
     * Opens the named resource for writing
     */
    public OutputStream getResourceOutputStream(String name) throws IOException {
        IResourceResolver resolver = getInstance().getResourceResolver();

        //Have to always create a new resource as the resource content needs to be emptied
        resolver.createNewResource(name);

        // The resource was recreated just above, so this stream starts empty and writes replace
        // old content.
        return resolver.getResource(name).getOutputStream();
    }

    /**
     * Deletes the named resource
     */
    public void deleteResource(String name) throws IOException {
        IResourceResolver resolver = getInstance().getResourceResolver();
        resolver.deleteResource(name);
    }

}
