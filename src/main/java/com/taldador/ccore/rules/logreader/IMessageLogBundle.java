package com.taldador.ccore.rules.logreader;

import java.util.Enumeration;

/**
 * This interface encapsulates a log bundle. It is
 * a collection of message log records combined together
 * to obey the rules specified at <em>BundleRule</em>.
 *
 */
public interface IMessageLogBundle extends MessageLogConstants
{	
    /**
     * Retuns an enumeration of MessageLogRecord in
     * this bundle.
     *
     * @return an enumeration of MessageLogRecord in
     * this bundle.
     * 
     */
	Enumeration getLogRecords();
	
    /**
     * Returns a message log record from this bundle
     * with <em>id</em> <bundle>id</bundle>.
     *
     * @param id a message log record id. 
     * @return a message log record with <em>id</em> <bundle>id</bundle>,
     *  null if no such record exists.
     */
	IMessageLogRecord getLogRecord(String id);
	
    /**
     * Returns the bundle id.
     *
     * @return the bundle id.
     */
	String getId();
	
    /**
     * Returns the time stamp when this bundle was created.
     *
     * @return the time stamp when this bundle was created.
     */
	long getDateCreated();
	
    /**
     * Returns the time stamp when this bundle was closed.
     * 
     * @return the time stamp when this bundle was closed.
     */
	long getDateClosed();
	
    /**
     * Retuns the number of message log records in this bundle.
     *
     * @return the number of message log records in this bundle.
     */
	int size();
}
