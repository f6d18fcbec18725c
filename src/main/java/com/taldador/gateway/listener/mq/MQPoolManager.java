package com.taldador.gateway.listener.mq;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.ibm.mq.MQSimpleConnectionManager;

/**
 * A MQPoolManager holds the shared connection pool Manager for MQ.
 * This Pool Manager is used by the Resource Manager to set up MQ connections
 * 
 */
public class MQPoolManager {
	/**
	 * One lazily created pool for the whole JVM; getInstance is synchronized so only one
	 * MQSimpleConnectionManager is ever built.
	 */
	private static MQPoolManager poolmanager = null;
    private static MQSimpleConnectionManager INSTANCE = null;
    /**
     * Connection timeout in milliseconds: 30000 is 30 seconds.
     */
    static final long CONNTIMEOUT = 30000;
    static final int  ACTIVES = 0; 
    static final int THRESHOLD = 10;
    private static ILogger   LOGGER = LogManager.getLogger(MQPoolManager.class);
    
    private MQPoolManager() {
    	// Assigns the static field from the constructor, so it is set only once, on the first
    	// getInstance call.
    	INSTANCE = new MQSimpleConnectionManager();
    	init();
    }
    
    private void init(){
    	INSTANCE.setTimeout(CONNTIMEOUT);
    	INSTANCE.setActive(ACTIVES);
    	INSTANCE.setHighThreshold(THRESHOLD);
    }
    
    public static synchronized MQPoolManager getInstance() {
    	if (poolmanager == null) {
    		poolmanager = new MQPoolManager();
    	}
    	return poolmanager;
	}
    public MQSimpleConnectionManager getConnectionManager(){
    	return INSTANCE;
    }
    public long getConnectionTimeout() {
    	return INSTANCE.getTimeout();
    }
}
