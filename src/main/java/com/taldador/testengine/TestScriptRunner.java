package com.taldador.testengine;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.data.TestScriptData;
import com.taldador.testengine.testscript.TestScript;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Executes a test script; the output is redirected for cleaner display.
 *
 *  
 */
public class TestScriptRunner extends AbstractTestRunner {
    /*************************************************************************
     ************* Variables                     *****************************
     *************************************************************************/

    /** error message to be used for this class */
    private final String COULD_NOT_LOAD_ERROR = "Could not load Test Script";

    /** error message to be used for this class */
    private final String COULD_NOT_RUN_ERROR = "Could not run Test Script";

    /** The script that is run */
    private TestScript mScript;

    /** Logger */
    private static ILogger LOGGER = LogManager.getLogger(TestScriptRunner.class);

    /** Used to reset the out streams when we handle the displays */
    private PrintStream outOriginal;
    /** Used to reset the error streams when we handle the displays */
    private PrintStream errOriginal;
    /** The stream out is redirected to, closed when the originals are restored */
    private PrintStream redirectedOut;
    /** The stream err is redirected to, closed when the originals are restored */
    private PrintStream redirectedErr;


    /*************************************************************************
     ************* Constructors                  *****************************
     *************************************************************************/

    /**
     * Creates a Test script runner for the specified script data
     *  
     */
    public TestScriptRunner(TestScriptData inTest) {
        // Set the actual test data & ID
        setTest(inTest);

        // A failure here is only logged, leaving mScript null so runTest later throws.
        try {
            // Create absolute path and create the script
            String file_name = inTest.getFolder() +
                    System.getProperty("file.separator") +
                    inTest.getFileName();

            // The path is folder, separator and file name, e.g. "tests" + "/" + "a.txt" gives
            // "tests/a.txt" on Unix.
            mScript = new TestScript(file_name);

            // Minor change to output to be a bit cleaner
            mScript.setVerbose(false);
            // Set directly as a field; the constant's meaning is defined by TestScript.
            mScript.outputStyle = 2;

        } catch (Exception e) {
            // Could not create
            LOGGER.log(Level.FINE,
                    "Could not load Test Script : " + e);
        }
    }

    /*************************************************************************
     ************* Methods                       *****************************
     *************************************************************************/

    /**
     * Run the script and output the results
     *  
     */
    public void runTest() throws TestEngineException {
        // The summary and stream restore in finally run even when the run throws.
        LOGGER.log(Level.FINE,
                "Running " + getTest().getID());

        if (mScript == null) {
            throw new TestEngineException(COULD_NOT_LOAD_ERROR);
        }

        try {
            // redirect the standard out and error
            redirect_out();

            // Output from other threads also goes to the temp files while System streams are
            // redirected.
            mScript.run();
        } catch (Throwable th) {
            // Could not run
            LOGGER.log(Level.FINE,
                    "Could not run Test Script : " + th);

            // Throw exception
            throw new TestEngineException(COULD_NOT_RUN_ERROR);
        } finally {
            // Output summary
            mScript.summaryPrint();

            // reset the out and error
            restore_out();
        }
    }

    /**
     * Redirects the out and error streams to an accessible place
     *  
     */
    private void redirect_out() {
        // Some vars
        String tempPrefix = "test_script_result";
        // Both temp files share prefix and suffix; createTempFile still gives them distinct names.
        String tempSuffix = ".xml";
        File fileOut = null;
        File fileErr = null;
        FileOutputStream capturedOut = null;
        FileOutputStream capturedErr = null;
        PrintStream strOut = null;
        PrintStream strErr = null;

        // Save out and err
        outOriginal = System.out;
        // Saved before anything can fail, so restore_out always has originals to put back.
        errOriginal = System.err;

        // Get temp files
        try {
            fileOut = File.createTempFile(tempPrefix, tempSuffix);
            // On failure the streams stay unchanged and the run writes to the original console.
            fileErr = File.createTempFile(tempPrefix, tempSuffix);
        } catch (IOException e) {
            // Just a problem, so keep going
            return;
        }

        // Mark for deletion on exit - at least we let the *%.xml
        // files tidy up after themselves
        fileOut.deleteOnExit();
        // Files are removed only at JVM exit, so each run adds two files until then.
        fileErr.deleteOnExit();

        // create streams start with the default
        outOriginal = System.out;
        // Saves the same streams as above again, since nothing changed in between.
        errOriginal = System.err;

        try {
            capturedOut = new FileOutputStream(fileOut);
            capturedErr = new FileOutputStream(fileErr);
        } catch (FileNotFoundException e) {
            // If only the error file failed to open, the out stream is closed before dropping it.
            if (capturedOut != null) {
                try {
                    capturedOut.close();
                } catch (IOException ioe) {
                    // Nothing more to do
                }
            }
            capturedOut = null;
            capturedErr = null;

            // Just a problem, so keep going
            return;
        }

        // Create the appropriate streams
        strOut = new PrintStream(capturedOut);
        // These streams are closed by restore_out when it swaps the originals back.
        strErr = new PrintStream(capturedErr);
        redirectedOut = strOut;
        redirectedErr = strErr;

        System.setOut(strOut);
        // Redirection is global to the JVM, not only to this script.
        System.setErr(strErr);
    }

    /**
     *  "Closes" out the output streams and reverts to the original out &
     * error streams
     */
    private void restore_out() {
        // Restores whatever was current at redirect time, which may itself be another runner's
        // redirect if runs overlap.
        System.setOut(outOriginal);
        System.setErr(errOriginal);
        if (redirectedOut != null) {
            redirectedOut.close();
            redirectedOut = null;
        }
        if (redirectedErr != null) {
            redirectedErr.close();
            redirectedErr = null;
        }
    }
}
