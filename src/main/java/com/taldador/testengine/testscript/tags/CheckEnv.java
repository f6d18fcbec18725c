package com.taldador.testengine.testscript.tags;

import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

/**
 *  A class for verifying whether the test run path is set properly for the test execution
 *
 *  
 */

public class CheckEnv implements Runnable {

    /**
     *  The main execute method for the class
     *
     */
    public void run()
    {
        // Writes the JVM's own class path, as seen by this process, at INFO level so a run can be
        // checked for the jars it actually loaded.
        LogManager.getLogger(CheckEnv.class).log(Level.INFO,"CLASSPATH:"+System.getProperty("java.class.path"));
    }

    public static void main(String[] args)
    {
        CheckEnv c = new CheckEnv();
        c.run();
    }

}
