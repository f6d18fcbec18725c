package com.taldador.testengine;

import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestScriptData;

/**
 * Maps a test's data type to the runner that executes it.
 */
public class TestRunnerFactory {
    /*************************************************************************
     ************* Methods                       *****************************
     *************************************************************************/
    /*************************************************************************
     ************* Static Methods                *****************************
     *************************************************************************/

    /**
     * Creates the specific type of runner for the test
     *
     *  
     */
    public static AbstractTestRunner createTestRunner(BasicTest inTest)
            throws TestEngineException
    {
        // Script the simplest in structure so it's handled first
        if (inTest instanceof TestScriptData) {
            // Only script tests are supported; any other type, and null, reaches the throw.
            return new TestScriptRunner((TestScriptData) inTest);
        }

        // Unknown test type
        throw new TestEngineException("Unknown Test type");
    }
}
