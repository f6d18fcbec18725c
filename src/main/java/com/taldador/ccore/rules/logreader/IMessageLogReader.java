package com.taldador.ccore.rules.logreader;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Interface to read data base using query conditions to select
 * bundles of log records and messages from the message log data base.
 * Before a message log reader can be used it has to be initialized
 * with a configuration that contains the following parameters:
 * <ul>
 * <li><code>connectParameters</code>
 * <li><code>reloadingPolicy</code>
 * </ul>
 * The <code>connectParameters</code> is a database connection string.
 * The <code>reloadingPolicy</code> is the expression used to assign
 * log records to bundles. If a policy has not been defined, then log
 * records will be returned using a flat list. Also, bundle operations
 * will not be supported in this case.
 * <p>
 *
 * A message log reader presents a snapshot of a log data
 * base and comes in 2 flavors:
 * <ul>
 * <li>a message log reader without a policy, i.e., it does not
 *     organize the log records in a data base into bundles,
 * <li>a policy-based log reader, i.e., it organizes the log records
 *     in a data base into bundles.
 * </ul>
 */
public interface IMessageLogReader
{
    /**
     * Sets the configuration of this log reader.
     *
     * @param config configuration of a policy-based log reader.
     */
	void setConfiguration( Properties config );
	
    /**
     * Retrieves a series of log bundly from the data base. It starts with
     * fetching log records and assembling them in bundles according to
     * the specified bundling policy. This does not load messages.
     *
     * @return an enumeration of log bundles.
     */
	Enumeration getLogBundles() throws Exception;
	
    /**
     * Retrieves a series of log bundles from the data base falling
     * in the specified date intervale. It starts with fetching log
     * records and assembling them in bundles according to the specified
     * bundling policy. This does not load messages.
     *
     * @param start the start time of the interval
     * @param end the end time of the interval
     * @return an enumeration of log bundles.
     */
	Enumeration getLogBundles( long start, long end ) throws Exception;
	
    /**
     * Returns an enumeration of all the log bundle identifiers,
     * which were previously loaded with <em>getLogBundles</em>.
     *
     * @return an enumeration of bundle ids.
     */
	Enumeration getLogBundleIds();
	
    /**
     * Returns an bundle with a specified id.
     *
     * @param id a bundle id.
     * @return a log record bundle with bundle id, null if no such
     *  bundle exists.
     */
	IMessageLogBundle getLogBundle( String id );
   
    /**
     *  Closes connections to the data base.
     */
	void close();
}
