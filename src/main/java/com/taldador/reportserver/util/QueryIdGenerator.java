/*
 * Hands out sequential numeric query ids as strings and keeps the last one issued in qidgen.dat in
 * the datastore, so numbering continues across restarts. The counter is loaded once at class
 * initialization; nextQueryId increments and saves it under the class lock. A missing or
 * unreadable file restarts counting at 0, so the next id is "1".
 */
package com.taldador.reportserver.util;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class QueryIdGenerator {
	private static transient ILogger LOGGER = LogManager.getLogger(QueryIdGenerator.class);
	private static String m_queryId = deserialize();

	public static synchronized String nextQueryId() {
		// At 2147483647 the increment wraps to -2147483648.
		int id = Integer.parseInt(m_queryId);
		id++;
		m_queryId = Integer.toString(id);
		// A failed write is only logged; the new id is still returned.
		serialize();
		return m_queryId;
	}

	private static String getFileName() {
    	String dataStore = ServerConfig.getInstance().getConfig().getElementValue("reportserver/datastore"); 
		// dataStore is joined without a separator, so it must end with one: "/data/" gives
		// "/data/qidgen.dat".
		String fileName = dataStore + "qidgen.dat";
		return fileName;
	}

	private static void serialize() {
		try {
			String fileName = getFileName();			
			File qidFile = new File(fileName);
			if (!qidFile.exists()) {
				qidFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(qidFile);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(m_queryId);
			oos.flush();
			fos.close();
		}
		catch (Throwable e) {
			LOGGER.log(Level.SEVERE, "Exception when serializing the queryId", e);
		}
	}
	
	private static String deserialize() {
		try {
			String fileName = getFileName();
			File qidFile = new File(fileName);
			if (!qidFile.exists()) {
				return Integer.toString(0);
			}
			FileInputStream fis = new FileInputStream(qidFile);
			ObjectInputStream ois = new ObjectInputStream(fis);
			String nextQID = (String)ois.readObject();
			fis.close();
			return nextQID;
		} catch (Throwable e) {
			return Integer.toString(0);
		}
	}
}
