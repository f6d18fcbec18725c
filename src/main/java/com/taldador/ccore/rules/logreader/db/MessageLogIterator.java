/*
 * Walks message log rows batch by batch, holding only the current batch. Construction takes a
 * pooled context, wraps it in a MessageLogsTable, and hands that table and the fetch size to the
 * functor, whose invoke returns each next batch. hasMoreRecords and nextRecord both go through
 * fetchRecords, which queries only when the current batch is used up. The caller must call close
 * to release the context; hasNext and next log a RegistryException and answer false or null
 * instead of throwing.
 */
package com.taldador.ccore.rules.logreader.db;

import com.taldador.ccore.rules.exceptions.RegistryException;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.db.logs.MessageLogsTable;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Iterator for iterating through the rows in the message logs table
 * yet only keeping the result set for a batch of records read.
 * Note that a major assumption here is the records are sorted 
 * so that they can be fetched consecutively from the database.
 */
public class MessageLogIterator implements Iterator {

  private static final ILogger LOGGER = LogManager.getLogger(MessageLogIterator.class);
  
	private MessageLogFunctor m_functor;
	private DBContext m_dbContext;
	private MessageLogsTable m_mlt;
	private int m_fetchSize;
	
	private Enumeration m_records;
	private boolean m_endReached = false;

	MessageLogIterator(MessageLogFunctor functor) throws RegistryException {
		this(functor, 100); // default batch size
	}
	
	MessageLogIterator(MessageLogFunctor functor, int fetchSize) throws RegistryException {
		m_functor = functor;
		m_fetchSize = fetchSize;
		init();
	}
	
	public boolean hasMoreRecords() throws RegistryException {
		fetchRecords();
		
		return (m_records != null && m_records.hasMoreElements());
	}
	
	/**
	 * Throws NoSuchElementException once the end is reached, either here or from the exhausted
	 * batch's enumeration.
	 */
	public DBMessageLogRecord nextRecord() throws RegistryException {
		fetchRecords();

    if (m_records != null) {
			return MessageLogsHandler.createRecord(m_mlt, (Hashtable) m_records.nextElement());
		} else {
			throw new NoSuchElementException();
		}
	}

	public boolean hasNext() {
    try {
      return hasMoreRecords();
    } catch (RegistryException e) {
      LOGGER.log(Level.WARNING,"Unexpected exception",e);
    }
    return false;
  }

	public void close() {
    try {
      m_dbContext.txrelease();
    } catch (DBException dbe) {
      LOGGER.log(Level.WARNING,"Error in releasing DBContext",dbe);
    }
  }

	public Object next() {
		try {
      return nextRecord();
    } catch (RegistryException e) {
      LOGGER.log(Level.WARNING,"Unexpected exception",e);
    }
    return null;
  }

	public void remove() {
		throw new RuntimeException("Not implemented");
	}

	private void init() throws RegistryException {
		try {
			m_dbContext = DBContextFactory.getContext(DBMessageLogReader.DBPOOL_NAME);
			m_dbContext.setAutoCommit(true);
		} catch (DBException e) {
			throw new RegistryException(e);
		}
		m_mlt = new MessageLogsTable(m_dbContext);
		m_functor.setMessageLogsTable(m_mlt);
		m_functor.setFetchSize(m_fetchSize);
	}

	/**
	 * With fetch size 100, a batch of 100 rows leaves the end open, so exhausting it triggers
	 * another invoke; a batch of 37 marks the end, and after those 37 rows the next call sets
	 * m_records to null.
	 */
	private void fetchRecords() throws RegistryException {
		if (m_records != null && m_records.hasMoreElements()) {
			return;
		}

		if (m_endReached) {
			m_records = null;
			return;
		}

		Vector vector = null;
		
		try {
			vector = m_functor.invoke();
		} catch (DBException e) {
			throw new RegistryException(e);
		}
		
		if (vector != null) {
			m_records = vector.elements();
			// A negative fetch size treats the first batch as the last.
			if (m_fetchSize < 0 || 
				vector.size() < m_fetchSize || 
				vector.size() == 0) {
				m_endReached = true;
			} else {
			  m_endReached = false;
			}
		} else {
			// A null batch ends iteration; the previous, already exhausted enumeration stays until
			// the next call clears it.
			m_endReached = true;
		}
	}
}
