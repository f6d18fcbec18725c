/*
 * Stores each query result as a Java-serialized file inside a per-query directory under the
 * configured datastore, and reads results back singly or as a history. serialize writes the result
 * to a file named by the current time in milliseconds plus ".dat", then rewrites the pointer file
 * latest.dat to hold that name. getLatestQueryResult follows the pointer, and the two history
 * methods list matching .dat files and deserialize each one. Every public method reads the
 * datastore path from ServerConfig on each call and resolves the query directory through
 * getQueryDir. Any failure is logged; reads then return null and writes are dropped.
 */
package com.taldador.reportserver.queryresult;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.query.IQueryResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class QueryResultStore {
	private static transient ILogger LOGGER = LogManager.getLogger(QueryResultStore.class);
	/**
	 * Name of the pointer file in each query directory; getQueryDir also appends it to dataStore
	 * to find the datastore directory itself.
	 */
	private static String latestResult = "latest.dat";

	/**
	 * Builds the directory as dataStore + queryId, so dataStore must end with a separator, and
	 * accepts it only if its canonical parent is the datastore: with "/data/store/", id "42" has
	 * parent /data/store and passes, while "../x" resolves under /data and throws IOException.
	 */
	private static File getQueryDir(String dataStore, String queryId) throws IOException {
		File queryDir = new File(dataStore + queryId);
		File storeDir = new File(dataStore + latestResult).getAbsoluteFile().getParentFile().getCanonicalFile();
		if (!storeDir.equals(queryDir.getCanonicalFile().getParentFile())) {
			throw new IOException("Query id does not name a directory in the datastore: " + queryId);
		}
		return queryDir;
	}

	public static void serialize(String queryId, IQueryResult queryResult) {
		try {
			File queryDir = null;
    		String dataStore = ServerConfig.getInstance().getConfig().getElementValue("reportserver/datastore"); 
			// The directory is not created here; if it is missing, createNewFile throws and the
			// write is only logged.
			queryDir = getQueryDir(dataStore, queryId);
			// Result files are named by write time in milliseconds, e.g. 1500.dat, and the timed
			// history lookup filters on exactly these names.
			String resultFileName = System.currentTimeMillis() + ".dat";
			File resultFile = new File(queryDir, resultFileName);
			resultFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(resultFile);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(queryResult);
			oos.flush();
			fos.close();

			// Written only after the result file is closed, the pointer holds the result file's
			// name as a serialized String, not the result itself.
			File latestResultFile = new File(queryDir, latestResult);
			if (!latestResultFile.exists()) {
				latestResultFile.createNewFile();
			}
			fos = new FileOutputStream(latestResultFile);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(resultFileName);
			oos.flush();
			fos.close();
		}
		catch (Throwable e) {
			LOGGER.log(Level.SEVERE, "Exception when writing the query result", e);
		}
	}
	
	/**
	 * Returns null on any read or cast failure, so history arrays may contain null entries.
	 */
	private static IQueryResult deserialize(File resultFile) {
		try {
			FileInputStream fis = new FileInputStream(resultFile);
			ObjectInputStream ois = new ObjectInputStream(fis);
			IQueryResult queryResult = (IQueryResult)ois.readObject();
			fis.close();
			return queryResult;
		} catch (Throwable e) {
			LOGGER.log(Level.SEVERE, "Exception when reading the query result", e);
		}
		return null;
	}

	public static IQueryResult getLatestQueryResult(String queryId) {
		try {
			File queryDir = null;
    		String dataStore = ServerConfig.getInstance().getConfig().getElementValue("reportserver/datastore"); 
			queryDir = getQueryDir(dataStore, queryId);
			// No directory means nothing was ever stored under this id.
			if (!queryDir.exists()) {
				return null;
			}
			
			File latestResultFile = new File(queryDir, latestResult);
			if (!latestResultFile.exists()) {
				return null;
			}
			FileInputStream fis = new FileInputStream(latestResultFile);
			ObjectInputStream ois = new ObjectInputStream(fis);
			String queryResultFilename = (String)ois.readObject();
			fis.close();
			
			File resultFile = new File(queryDir, queryResultFilename);
			return deserialize(resultFile);
		}
		catch (Throwable e) {
			LOGGER.log(Level.SEVERE, "Exception when reading the query result", e);
		}
		return null;
	}

	public static IQueryResult[] getQueryResultHistory(String queryId) {
		try {
			File queryDir = null;
    		String dataStore = ServerConfig.getInstance().getConfig().getElementValue("reportserver/datastore"); 
			queryDir = getQueryDir(dataStore, queryId);
			if (!queryDir.exists()) {
				return null;
			}

			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					// the pointer file to the latest result is not a result itself
					if (name.endsWith(".dat") && !name.equals(latestResult)) {
						return true;
					}
					return false;
				}
			};
			// File.listFiles gives no ordering guarantee, so the results are not sorted by time.
			File[] resultFiles = queryDir.listFiles(filter);
			IQueryResult[] results = new IQueryResult[resultFiles.length];
			for (int i=0; i<resultFiles.length; i++) {
				results[i] = deserialize(resultFiles[i]);
			}
			return results;
		}
		catch (Throwable e) {
			LOGGER.log(Level.SEVERE, "Exception when reading the query result history", e);
		}
		return null;
	}

	public static IQueryResult[] getQueryResultHistory(String queryId, final long startTime, final long endTime) {
		try {
			File queryDir = null;
    		String dataStore = ServerConfig.getInstance().getConfig().getElementValue("reportserver/datastore"); 
			queryDir = getQueryDir(dataStore, queryId);
			if (!queryDir.exists()) {
				return null;
			}

			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					// Names compare as strings, which follows numeric order while timestamps have
					// equal digit counts: start 1000 and end 2000 keep 1500.dat and drop 2000.dat,
					// and latest.dat never passes because its first letter sorts after digits and
					// the minus sign.
					if (name.compareTo(startTime + ".dat") >= 0 && 
						name.compareTo(endTime + ".dat") < 0) {
						return true;
					}
					return false;
				}
			};
			File[] resultFiles = queryDir.listFiles(filter);
			IQueryResult[] results = new IQueryResult[resultFiles.length];
			for (int i=0; i<resultFiles.length; i++) {
				results[i] = deserialize(resultFiles[i]);
			}
			return results;
		}
		catch (Throwable e) {
			LOGGER.log(Level.SEVERE, "Exception when reading the query result history", e);
		}
		return null;
	}
}
