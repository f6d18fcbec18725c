package com.taldador.reportserver.query;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.reportserver.ReportServerException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Provides action-methods to manipulate the store of
 * repository queries - write, read and cancel.
 */
public class QueryStore
{
	private static ILogger LOGGER = LogManager.getLogger(QueryStore.class);
	
	/**
	 * Writes (persists) the specified query to a xml store.
	 *
	 * @param query
	 *	the query to persist
	 */
	public static void writeQuery(IQuery query) throws ReportServerException
	{
		try
		{
			String dataStore =
				ServerConfig.getInstance().getConfig().getElementValue("reportserver/datastore");
			// The id is appended without a separator, so the configured datastore path must end
			// with a file separator; readQueries and cancelQuery build the path the same way.
			String queryDirStr = dataStore + query.getId();
			File queryDir = new File(queryDirStr);
			if (!queryDir.exists())
			{
				queryDir.mkdir();
			}
			File queryFile = new File(queryDir, query.getId() + ".xml");
			// An existing file, including one left from a failed earlier write, makes the write
			// fail and is not overwritten.
			if (queryFile.exists())
			{
				throw new ReportServerException("Query already exists");
			}
			else
			{
				queryFile.createNewFile();
			}
			
			Writer writer = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(queryFile), "UTF-8"));
			// If xmlize throws, the writer is left open and a partial file remains, which blocks a
			// later write for this id.
			query.xmlize(writer);
			writer.flush();
			writer.close();
		}
		catch (IOException ex)
		{
			throw new ReportServerException("Exception when persisting the query", ex);
		}
	}
	
	/**
	 * Reads the persisted query store and returns
	 * a list of queries.
	 *
	 * @return the list of queries persisted in the store
	 */
	public static List readQueries()
	{
		String dataStore =
			ServerConfig.getInstance().getConfig().getElementValue("reportserver/datastore");
		
		File dataStoreDir = new File(dataStore);
		
		if (!dataStoreDir.exists())
		{
			dataStoreDir.mkdir();
		}
		
		// Each subdirectory named X whose file X.xml exists is treated as a query; a canceled
		// query's file has another name and is skipped.
		String[] queryDirs = dataStoreDir.list();
		
		Vector queries = new Vector(queryDirs.length);
		for (int i = 0; i < queryDirs.length; i++)
		{
			String queryDirStr = queryDirs[i];
			File queryDir = new File(dataStoreDir, queryDirStr);
			if (queryDir.isDirectory())
			{
				File queryFile = new File(queryDir, queryDirStr + ".xml");
				if (queryFile.exists())
				{
					try
					{
						Element queryDoc = DOMUtils.parse(queryFile).getDocumentElement();
						
						String type = queryDoc.getAttribute("type");
						
						if (type.equals("static"))
						{
							// Files whose type is neither static nor dynamic are skipped without
							// being logged.
							queries.addElement(new StaticQuery(queryDoc));
						}
						else if (type.equals("dynamic"))
						{
							queries.addElement(new DynamicQuery(queryDoc));
						}
					}
					catch (Exception ex)
					{
						LOGGER.log(Level.SEVERE, "Exception when deserializing the persisted query "
								+ queryDirStr, ex);
					}
				}
			}
		}
		return queries;
	}
	
	/**
	 * Removes the query with the specified queryId from the
	 * persisted query store.<br>
	 * In reality, the query is renamed to end with .canceled
	 * so that it is ignored when reading persisted queries.
	 *
	 * @param queryId
	 *	the unique id of the query that has to be removed from
	 *	the persisted store
	 */
	public static void cancelQuery(String queryId)
		throws ReportServerException
	{
		// Does nothing when the directory or file is missing, so canceling twice is harmless; only
		// a failed rename throws.
		String dataStore =
			ServerConfig.getInstance().getConfig().getElementValue("reportserver/datastore");
		String queryDirStr = dataStore + queryId;
		File queryDir = new File(queryDirStr);
		if (queryDir.exists())
		{
			File queryFile = new File(queryDir, queryId + ".xml");
			if (queryFile.exists())
			{
				File canceled = new File(queryDir, queryId + ".xml.canceled");
				// This changes only the stored copy; the running timer task must be stopped
				// separately through QueryTimer.cancel.
				boolean done = queryFile.renameTo(canceled);
				if (!done)
				{
					throw new ReportServerException("Query could not be canceled");
				}
			}
		}
	}
}
