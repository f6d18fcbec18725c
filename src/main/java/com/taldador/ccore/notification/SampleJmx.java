package com.taldador.ccore.notification;

import java.io.Serializable;
import java.util.Date;

/**
 * This is a MBean class implementing the MBean interface.
 */
public class SampleJmx implements SampleJmxMBean, Serializable {
    
    public SampleJmx() {
    }
    
    /**
     * Method restart.
     */
    public void restart() {
        // The management operations only print a line to standard output with the current time.
        String currTime = nonMgmtMethod();
        System.out.println("Method restart() called at " + currTime);
    }

    /**
     * Method stop
     **/
    public void stop() {
        String currTime = nonMgmtMethod();
        System.out.println("Method stop() called at " + currTime);
    }
    
    /**
     * This method cannot be accessed by management clients
     * because it is not part of the MBean management interface
     */
    public String nonMgmtMethod() {
        // The timestamp uses the default time zone and date format of the JVM.
        return(new Date().toString());
    }

    /**
     * Disables the given client.
     */
    public void disableClient(String clientId) {
        String currTime = nonMgmtMethod();
        System.out.println("Disabling client " + clientId + " at " + currTime);
    }
}
