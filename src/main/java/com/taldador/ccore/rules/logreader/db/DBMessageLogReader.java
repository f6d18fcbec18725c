/*
 * Reads message logs from the database as a single bundle. The static block builds the shared
 * connection pool from ruleEngine/repository settings once, when the class loads, and logs rather
 * than throws if creation fails. getLogBundles builds a DBMessageLogBundle for the requested time
 * range and stores it in m_bundle. getLogBundleIds, getLogBundle, close and the returned
 * enumeration all read that field, so getLogBundles must run first, or getLogBundleIds and close
 * throw NullPointerException.
 */
package com.taldador.ccore.rules.logreader.db;

import com.taldador.ccore.rules.logreader.IMessageLogBundle;
import com.taldador.ccore.rules.logreader.IMessageLogReader;
import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.util.Date;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

/**
 * Message Log reader to read message logs from the DB.
 *  
 */

public class DBMessageLogReader implements IMessageLogReader {

    private static final ILogger LOGGER = LogManager.getLogger(DBMessageLogReader.class);
    
	/**
	 * Pool name that the static block registers and that the bundle, its createRecord and
	 * MessageLogIterator look up.
	 */
	public static String DBPOOL_NAME = "ruleenginepool";

	private static final String CLASSNAME = DBMessageLogReader.class.getName();

	private DBMessageLogBundle m_bundle;

    static
    {
    	Properties props = new Properties();
        try
        {
            Config config = ServerConfig.getInstance().getConfig();
            props.setProperty("url", config.getElementValue("ruleEngine/repository/url"));
            props.setProperty("driver", config.getElementValue("ruleEngine/repository/driver"));
            props.setProperty("user", config.getElementValue("ruleEngine/repository/userid"));
            props.setProperty("password", config.getElementValue("ruleEngine/repository/password"));
            props.setProperty("maxConnections", config.getElementValue("ruleEngine/repository/maxConnections"));
            props.setProperty("maxConnectionTime", config.getElementValue("ruleEngine/repository/maxConnectionTime"));
            props.setProperty("idleConnectionTime", config.getElementValue("ruleEngine/repository/idleConnectionTime"));
            DBContextFactory.createContextPool(DBPOOL_NAME, props);
        }
        catch (DBException exp)
        {
            LOGGER.log(Level.SEVERE, "Exception while creating the connection pool", exp); 
        }
        
       
    }
	/**
	 * The properties are ignored; connection settings come only from the server configuration read
	 * in the static block.
	 */
	public void setConfiguration(Properties prop) {
	}

	public Enumeration getLogBundles() throws DBException {
		return getLogBundles(-1, -1);
	}

	public Enumeration getLogBundles(long startTime, long endTime) throws DBException {
		// A negative bound means unbounded: getLogBundles() passes -1 and -1, giving dates from 0
		// to Long.MAX_VALUE milliseconds.
		if (startTime < 0) startTime = 0;
		if (endTime < 0) endTime = Long.MAX_VALUE;
		m_bundle = new DBMessageLogBundle(new Date(startTime), new Date(endTime));	
		return new MessageBundleEnumeration();
	}
	
	public Enumeration getLogBundleIds() {
		Vector ids = new Vector();
		ids.add(m_bundle.getId());
		return ids.elements();
	}

	public IMessageLogBundle getLogBundle(String bundleId) {
		return m_bundle;

	}

	public void close() {
		m_bundle.close();
	}
	
	/**
	 * Yields m_bundle exactly once and reads the field when nextElement runs, so a later
	 * getLogBundles call changes what an unconsumed enumeration returns.
	 */
	private class MessageBundleEnumeration implements Enumeration {

		private boolean m_called = false;
		
		public boolean hasMoreElements() {
			return !m_called;
		}

		public Object nextElement() {
			if (m_called) {
				throw new NoSuchElementException();
			}
			m_called = true;
			return m_bundle;
		}		
	}	
}
