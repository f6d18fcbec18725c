/*
 * Persists measurements in a database table through the JDBC base class and reads them back as
 * Measurement objects. Each measurement's serialized string goes into a CLOB column. Single
 * inserts and updates run as one manual transaction: the row is written with the query generator's
 * prepared SQL, selected again with the read-for-update SQL, and the text is streamed into the
 * returned CLOB before commit. The array insert instead binds the text directly as a character
 * stream. Reads use either a pooled connection for one-shot queries or the shared session
 * connection. On that connection, StoredStatement entries are registered by session id so getNext
 * can continue a cursor opened by get_measurements(String, QueryBehavior).
 */
package com.taldador.coreman.dal.mstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.MStoreException;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.QueryBehavior;
import com.taldador.coreman.sdk.measurement.StringFactory;
import com.taldador.coreman.util.db.IConnectionPool;
import com.taldador.utils.db.OraclePorter;

import java.io.StringReader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import oracle.sql.CLOB;

/**
 * Each write and each one-shot read borrows a pooled connection, synchronizes on it while working,
 * and releases it in an outer finally block, so the connection goes back even when the work
 * throws.
 */
public class OracleMStore extends JDBCMStore implements IMStore {

  // Logger
  private static ILogger LOGGER = LogManager.getLogger( OracleMStore.class ); 
  
  // Read-for-update statement 
  protected String                mPreparedReadForUpdateStatement;
  
  /**
   * The SQL text is built once per store and reused by every call, so initQueryGenerator must run
   * before the three statement strings are taken from mQueryGenerator.
   */
  public OracleMStore( IConnectionPool inConnectionPool, String inStoreId, String inStoreName, 
					   int inMaxStoreSize, int inMaxFetchSize ) {
	super( inConnectionPool, inStoreId, inStoreName, inMaxStoreSize, inMaxFetchSize );
	
	// Create a query generator
	initQueryGenerator( 1 );
	
	// Create statements
	mPreparedAddStatement = mQueryGenerator.createPreparedAddStatement();
	mPreparedUpdateStatement = mQueryGenerator.createPreparedUpdateStatement();
	mPreparedReadForUpdateStatement = mQueryGenerator.createPreparedReadForUpdateStatement();
	
  }
  
  /**
   * Add a new measurement.
   * 
   * @param inTime
   * @param inKeys
   * @param inMeasurement
   * @throws MStoreException
   */
  public void addMeasurement( long inTime, String[] inKeys, Measurement inMeasurement ) throws MStoreException {
	// Runs before validation, so it is called even for measurements that are then rejected.
	check_emergency_cleaning();

	// A null keys array, a null measurement or a missing definition id is logged and dropped; the
	// caller gets no exception for these cases.
	if ( (inKeys == null) || (inMeasurement == null) ) {
	  LOGGER.log( Level.SEVERE , "Invalid measurement" );
	  return;
	}
	if ( inMeasurement.getDefinitionId() == null ) {
	  LOGGER.log( Level.SEVERE , "Invalid measurement type" );
	  return;
	}
    
	// Get connection
	Connection connection = get_pooled_connection();
	
	try {
	  synchronized( connection ) {
		PreparedStatement add_st = null;
		PreparedStatement read_st = null;
		ResultSet rset = null;
		String   clobDataToWrite = null;
		Writer out = null;
	    
		// Persist measurement
		try {
		  // Auto-commit is turned off so the row insert and the later CLOB write commit or roll
		  // back together; the finally block turns it back on before the connection is released.
		  connection.setAutoCommit( false ); 
		  int i;
		  
		  // Add measurement data to the table. The CLOB column is written afterwards.
		  add_st = connection.prepareStatement( mPreparedAddStatement );
		  
		  mQueryGenerator.prepareAddStatement( add_st, inMeasurement, inKeys, inTime );
		  
		  // i should be equal to 1
		  i = add_st.executeUpdate();
		  // Only a count of -1 is treated as failure here; any other count goes on to the
		  // read-back step.
		  if ( i == -1 )
		    throw ( new MStoreException( "Could not add measurement" ) );
	        
		  // Read the row back for update
		  read_st = connection.prepareStatement( mPreparedReadForUpdateStatement );
		  
		  // Selects the row again by measurement id on the same connection, so the uncommitted
		  // insert is visible to this query.
		  mQueryGenerator.prepareReadForUpdateStatement( read_st, inMeasurement.getId() );
		  // A single row is expected for one id, so the driver is asked to fetch one row at a
		  // time.
		  read_st.setFetchSize( 1 );

		  rset = read_st.executeQuery();
		  rset.next();

		  // Get the column as a clob and write out our XML string.
		  CLOB realClobData = null;
		  // Column 1 of the read-for-update result is taken as the CLOB, and the cast ties this
		  // method to the Oracle driver's CLOB class.
		  realClobData = (CLOB)rset.getClob( 1 );     
	      
		  // Get the XML string to write to the server.
		  clobDataToWrite = StringFactory.toString( inMeasurement );
	      
		  // Explicitly downcast the result to an oracle.sql.CLOB for the 
		  // getCharacterOutputStream method.
		  out = realClobData.getCharacterOutputStream();
		  out.write( clobDataToWrite );
		  out.flush();
		  // The writer is closed before commit so every streamed character reaches the CLOB inside
		  // the transaction.
		  out.close();
		  out = null;
		  rset.close();
	    
		  // Finally, commit
		  connection.commit();
		  // The running count grows only after a successful commit.
		  mTotalNumberOfMeasurements++;
		} catch ( Exception e ) {
		  // Rollback errors are swallowed so that the exception reported is the original one.
		  try { connection.rollback(); } catch ( Exception e1 ) { }
		  // A SQL failure on a connection that connectionIsBroken reports as broken is raised with
		  // the extra true flag, so callers can tell a lost connection from an ordinary failure.
		  if ( (e instanceof SQLException) && connectionIsBroken( connection ) ) {
			throw ( new MStoreException( mStoreId + ": Could not persist measurement", e, true ) );
		  }
		  throw ( new MStoreException( mStoreId + ": Could not persist measurement", e ) );
		} finally {
		  close_statement( add_st );
		  close_statement( read_st );
		  setAutoCommit( connection, true );
		}
	  } 
	} finally {
	  // Release connection
	  release_connection( connection ); 
	}
  }

  /**
   * Update a measurement.
   * 
   * @param inTime
   * @param inKeys
   * @param inMeasurement
   * @throws MStoreException
   */
  public void updateMeasurement( long inTime, String[] inKeys, Measurement inMeasurement ) throws MStoreException {
	// inMeasurement must not be null, since getDefinitionId is called before any check.
	if ( inMeasurement.getDefinitionId() == null ) {
	  LOGGER.log( Level.SEVERE, "Invalid measurement type" );
	  return;
	}
    
	// Get connection
	Connection connection = get_pooled_connection();

	try {
	  synchronized( connection ) {
		PreparedStatement update_st = null;
		PreparedStatement read_st = null;
		ResultSet rset = null;
		String   clobDataToWrite = null;
		Writer out = null;
    
		try {
		  // As in addMeasurement, the update and the CLOB rewrite share one transaction.
		  connection.setAutoCommit( false ); 
		  int i;
        
		  // Update measurement data via MId
		  update_st = connection.prepareStatement( mPreparedUpdateStatement );
		  // The arguments are passed in a different order than for the add statement: time, then
		  // keys, then measurement.
		  mQueryGenerator.prepareUpdateStatement( update_st, inTime, inKeys, inMeasurement );
		
		  // i should be equal to 1
		  i = update_st.executeUpdate();
		  if ( i == -1 )
			throw ( new MStoreException( "Could not add measurement" ) );
        
		  // Read the row back for update
		  read_st = connection.prepareStatement( mPreparedReadForUpdateStatement );
		  // Selects the updated row by id so its CLOB can be overwritten with the new serialized
		  // text.
		  mQueryGenerator.prepareReadForUpdateStatement( read_st, inMeasurement.getId() );
		  read_st.setFetchSize( 1 );
		
		  rset = read_st.executeQuery();
		  rset.next();
		
		  // Get the column as a clob and write out our XML string.
		  CLOB realClobData = null;
		  realClobData = (CLOB)rset.getClob( 1 );
		
		  // Get the XML string to write to the server.
		  clobDataToWrite = StringFactory.toString( inMeasurement );
		
		  // Explicitly downcast the result to an oracle.sql.CLOB for the 
		  // getCharacterOutputStream method.
		  out = realClobData.getCharacterOutputStream();
		  out.write( clobDataToWrite );
		  out.flush();
		  out.close();
		  out = null;
		  rset.close();
        
		  // Finally, commit
		  connection.commit();
		} catch ( Exception e ) {
		  // As in addMeasurement, a failed update is logged, rolled back and reported to the caller.
		  LOGGER.log( Level.SEVERE , "Could not update measurement " + inMeasurement.getId(), e );
		  try { connection.rollback(); } catch ( Exception e1 ) { }
		  if ( (e instanceof SQLException) && connectionIsBroken( connection ) ) {
			throw ( new MStoreException( mStoreId + ": Could not update measurement", e, true ) );
		  }
		  throw ( new MStoreException( mStoreId + ": Could not update measurement", e ) );
		} finally {
		  close_statement ( update_st );
		  close_statement( read_st );
		  setAutoCommit( connection, true );
		}
    
	  }
	} finally {
	  // Release connection
	  release_connection( connection ); 
	}
  
  } 

  /**
   * Inserts each measurement through the single-item addMeasurement, so each one gets its own
   * transaction. The first failure is logged and ends the loop: earlier rows stay committed, later
   * ones are never attempted, and no exception reaches the caller.
   */
  public void addMeasurementDum( long[] inTime, String[][] inKeys, Measurement[] inMeasurements ) throws MStoreException {
	try {
	  for ( int index = 0; index < inMeasurements.length; index++ ) {
		addMeasurement( inTime[ index ], inKeys[ index ], inMeasurements[ index ] );
	  }
	} catch (Exception ex) {
	  LOGGER.log( Level.SEVERE, "Could not persist measurements", ex);
	}
  }

  /**
   * Add several measurements to the store.
   * @throws MStoreException 
   * 
   */
  public void addMeasurement( long[] inTime, String[][] inKeys, Measurement[] inMeasurements ) throws MStoreException {
	// Inserts the measurements with one prepared statement that is reused on a single pooled
	// connection. The text is bound as a parameter instead of being streamed into a CLOB that is
	// read back. inTime and inKeys must be at least as long as inMeasurements.
	Connection connection;
	Measurement current_m = null;
	PreparedStatement stmt = null;
	int index;
  	
	check_emergency_cleaning();

	if ( inMeasurements == null ) {
	  LOGGER.log( Level.SEVERE, "Invalid measurement type" );
	  return;
	}

	// Get connection
	connection = get_pooled_connection();
  
	try {
	  synchronized( connection ) {
		try {
		  int i;
		  // The CLOB is passed as a parameter instead of empty_clob()
		  String query = mPreparedAddStatement.replaceFirst( "empty_clob\\(\\)", "?" );
		  
		  stmt = connection.prepareStatement( query );
		  for ( index = 0; index < inMeasurements.length; index++ ) {
			current_m = inMeasurements[ index ];
			String strClob;

			// An entry with null keys or a missing definition id is logged and skipped, and the
			// loop goes on with the rest.
			if ( inKeys[ index ] == null ) {
				LOGGER.log( Level.SEVERE, "Invalid measurement" );
				continue;				
			}
			if ( current_m.getDefinitionId() == null ) {
			  LOGGER.log( Level.SEVERE, "Invalid measurement type" );
			  continue;
			}
			
			// Add measurement metadata and the definition ID
			mQueryGenerator.prepareAddStatement( stmt, current_m, inKeys[ index ], inTime[ index ] );
			
			// Add the measurement  
			strClob = StringFactory.toString( current_m );
			// Parameter index 47 must be the position of the placeholder created above in the
			// generated SQL; the length passed is the string's character count.
			stmt.setCharacterStream( 47, new StringReader( strClob ), strClob.length() ); 
			
			i = stmt.executeUpdate();
			// Only a return of -1 leaves the count unchanged.
			if ( i != -1 )
			  mTotalNumberOfMeasurements++;
		  }
		} catch ( Exception e ) {
		  try { connection.rollback(); } catch ( Exception e1 ) { }
		  if ( (e instanceof SQLException) && connectionIsBroken( connection ) ) {
			throw ( new MStoreException( mStoreId + ": Could not persist measurements", e, true ) ); 
		  }
		  throw ( new MStoreException( mStoreId + ": Could not persist measurements", e ) );
		} finally {
		  // The statement is closed directly and any error from closing is ignored.
		  if ( stmt != null ) {
			try { stmt.close(); } catch ( Exception e ) { /* Ignore */ }
		  }
		}
	  } 
	} finally {
	  // Release connection
	  release_connection( connection ); 
	}
  }

  /**
   * Shows the stored count, or -1 if counting throws; for example "OracleMStore (42)".
   */
  public String toString() {
	int nb_measurements = -1;
	
	try { 
	  nb_measurements = getNumberOfMeasurements(); 
	} catch ( Exception e ) {
	  ;
	}

	return( "OracleMStore" + " (" + nb_measurements + ")" );
  }


  
  /**
   * Get the next batch of measurements.
   * 
   * @return array of measurements
   * @throws MStoreException
   */
  public Measurement[] getNext( String inSessionId, int inFetchSize ) throws MStoreException {
	// Continues a cursor that get_measurements(String, QueryBehavior) opened under the same
	// session id. It reads up to the stored fetch size from the open ResultSet. A short batch
	// means the cursor is used up, so the statement is removed and a later call with that id
	// throws.
	Measurement[] final_result;
	ResultSet local_result;
	StoredStatement current_statement;
	
	// A value of 0 or below passes this check and leaves the stored fetch size unchanged.
	if ( inFetchSize > getMaxFetchSize() ) {
	  throw ( new MStoreException( getStoreId() + ": Fetch size specified: " + inFetchSize + " is greater than the maximum allowed fetch size " + getMaxFetchSize() ) );
	}
	
	LOGGER.log( Level.FINEST, "Getting next batch for query : >" + inSessionId + "<" );
	
	if ( !mStatements.containsKey( inSessionId ) ) {
	  throw ( new MStoreException( "No stored statements for : " + inSessionId ) );  
	}
    
	int num_retries = 0;

	// Allows up to two attempts. A SQLException counts as a retry and, if connectionIsBroken
	// reports the session connection broken, clears mSessionConnection first; any other exception
	// fails at once.
	while ( num_retries < 2 ) {
	  try {
		// Get connection
		synchronized( get_session_connection() ) {
		  current_statement = (StoredStatement)mStatements.get( inSessionId );
		  
		  // Change fetch size if necessary
		  if ( inFetchSize > 0 )
			current_statement.setFetchSize( inFetchSize );
		
		  Vector m_vector = new Vector();
		
		  local_result = current_statement.getResultSet();

		  // Rows whose CLOB cannot be parsed are skipped without a trace and do not count toward
		  // the batch, so more rows are read to fill it.
		  while ( (m_vector.size() < current_statement.getFetchSize()) && (local_result.next()) ) {
			try {
              m_vector.addElement( ccReadClob( local_result, "MEASUREMENT_STR" ) );			
			} catch ( Exception ex ) {
			  ;
			}
		  }

		  // No more data
		  if ( m_vector.size() < current_statement.getFetchSize() ) {
			// Example: with a fetch size of 50 and 30 rows left, 30 are returned and the statement
			// is dropped. With exactly 50 left, all 50 are returned and the statement is kept; the
			// next call returns an empty array and then drops it.
			remove_statement( current_statement.getId() );
		  } 

		  final_result = new Measurement[ m_vector.size() ];
		  m_vector.toArray( final_result );
		  LOGGER.log( Level.FINEST, "Returning : " + final_result.length );
		}
		return final_result;
	  }
	  catch ( SQLException se ) {
		if ( connectionIsBroken( mSessionConnection ) ) {
		  mSessionConnection = null;
		} 
		num_retries++;
	  }
	  catch ( Exception e ) {
		throw ( new MStoreException( "Could not retrieve measurements : " + e, e ) );
	  }
	}
	// Reached only after both attempts ended in a SQLException.
	throw ( new MStoreException( mStoreId + ": Could not establish connection to the database") );
  }


  /**
   * Get the measurements of the given type matching the given keys.
   * 
   * @param inMeasurementType
   * @param inKeys
   * @return
   * @throws MStoreException
   */
  public Measurement[] getMeasurements( String inMeasurementType, String[] inKeys ) throws MStoreException {
	// Runs the generator's query for the type and keys and reads every row, so the result can hold
	// more than getMaxFetchSize measurements; setFetchSize here only sets the driver's row batch
	// size.
	Statement st = null;
	ResultSet rset = null;
	
	// Get connection
	Connection connection = get_pooled_connection();
	    
	try {
	  synchronized( connection ) {
		try {
		  st = connection.createStatement();
		  String expression = mQueryGenerator.createQuery( inMeasurementType, inKeys ); 
		  LOGGER.log( Level.FINEST, "Running query : " + expression );
		  // Run query
		  st.setFetchSize( getMaxFetchSize() );
		  rset = st.executeQuery( expression );
		  Vector m_vector = new Vector();
		
		  while ( rset.next() ) {
			try {				  
			  m_vector.addElement( ccReadClob( rset, "MEASUREMENT_STR" ) );			
			} catch ( Exception ex ) {
			  ;
			}
		  }
		
		  Measurement[] final_result = new Measurement[ m_vector.size() ];
		  m_vector.toArray( final_result );
		  LOGGER.log( Level.FINEST, "Returning : " + final_result.length );
		  return final_result;
		  }
		  catch ( Exception e ) {
			// The failure is logged as a warning, and the cursor is still closed by the finally
			// block.
			LOGGER.log( Level.WARNING, "Could not retrieve measurements : " + e, e );
	    
			throw ( new MStoreException( "Could not retrieve measurements", e ) );
		  }
		  finally {
			close_resultset( rset );
			close_statement( st );
		  }
	    }
	} finally {
	  // Release connection
	  release_connection( connection ); 
	}
  }

  /**
   * Opens a paged cursor for a session on the shared session connection and registers it through
   * add_statement so getNext can continue it; only the first batch is returned. A SQLException is
   * retried once more after a broken session connection is cleared. Any other error removes the
   * statement and is rethrown.
   */
  protected Measurement[] get_measurements( String inQuery, QueryBehavior inBehavior ) throws MStoreException {
	if ( inBehavior.getFetchSize() > getMaxFetchSize() ) {
	  throw ( new MStoreException( getStoreId() + ": Fetch size specified: " + inBehavior.getFetchSize() + " is greater than the maximum allowed fetch size: " + getMaxFetchSize() ) );
	}
	
	int num_retries = 0;
	
	while ( num_retries < 2 ) {
	  Connection connection = get_session_connection();
        
	  synchronized( connection ) {
	  try {
		// Delete still existing statement
		remove_statement( inBehavior.getRealSessionId() );
		
		Statement st = connection.createStatement();
		
		// Register statement
		st.setFetchSize( inBehavior.getFetchSize() );
		// The statement is registered before the query runs, and the result set is attached to it
		// once executeQuery returns.
		StoredStatement local_result_item = add_statement( inBehavior, st );
		
		// Run query
		ResultSet local_result;
		LOGGER.log( Level.FINEST, "Running query : " + inQuery );
		
		local_result = st.executeQuery( inQuery );
		local_result_item.setResultSet( local_result );
		LOGGER.log( Level.FINEST, "To fetch : " + inBehavior.getFetchSize() );
		Vector m_vector = new Vector();
		
		while ( (m_vector.size() < inBehavior.getFetchSize()) && (local_result.next()) ) {
		  try {				  
			m_vector.addElement( ccReadClob( local_result, "MEASUREMENT_STR" ) );			
		  } catch ( Exception ex ) {
			;
		  }
		}
		
		Measurement[] final_result = new Measurement[ m_vector.size() ];
		m_vector.toArray( final_result );
		LOGGER.log( Level.FINEST, "Returning : " + final_result.length );
		
		return final_result;
	  }
	  catch ( SQLException se ) {
		if ( connectionIsBroken( mSessionConnection ) ) {
		  mSessionConnection = null;
		} 
		num_retries++;
	  }
	  catch ( Exception e ) {
		LOGGER.log( Level.WARNING, "Could not retrieve measurements : " + e, e );
    
		// The statement is removed so that a failed query leaves nothing registered for getNext.
		remove_statement( inBehavior.getRealSessionId() );		  
		throw ( new MStoreException( "Could not retrieve measurements", e ) );
	  }
	  }
    
	}
    throw ( new MStoreException( mStoreId + ": Could not establish connection to the database") );
  }

  /**
   * Retrieves measurements for the given query and the given fetch size.
   * @param inQuery Query to run
   * @return Measurement
   * @throws MStoreException
   */
  protected Measurement[] get_measurements( String inQuery, int fetchSize ) throws MStoreException {
	// One-shot variant on a pooled connection: it returns at most fetchSize measurements and then
	// closes the cursor, so any remaining rows are discarded and nothing is kept for getNext. For
	// fetchSize 0 the loop condition fails before any row is read.
	if ( fetchSize > getMaxFetchSize() ) {
	  throw ( new MStoreException( getStoreId() + ": Fetch size specified: " + fetchSize + " is greater than the maximum allowed fetch size: " + getMaxFetchSize() ) );
	}
	
	Statement st = null;
	ResultSet rset = null;
	
	// Get connection
	Connection connection = get_pooled_connection();
	
	try {
	  synchronized( connection ) {
		try {
		  st = connection.createStatement();
		  st.setFetchSize( fetchSize );
		  LOGGER.log( Level.FINEST, "Running query : " + inQuery );
		  rset = st.executeQuery( inQuery );
		  LOGGER.log( Level.FINEST, "To fetch : " + fetchSize  );
		  Vector m_vector = new Vector();
		  
		  while ( (m_vector.size() < fetchSize) && (rset.next()) ) {
			try {				  
			  m_vector.addElement( ccReadClob( rset, "MEASUREMENT_STR" ) );			
			} catch ( Exception ex ) {
			  ;
			}
		  }
		  
		  Measurement[] final_result = new Measurement[ m_vector.size() ];
		  m_vector.toArray( final_result );
		  LOGGER.log( Level.FINEST, "Returning : " + final_result.length );
		  return final_result;
		}
		catch ( Exception e ) {
		  throw ( new MStoreException( "Could not retrieve measurements", e ) );
		}
		finally {
		  close_resultset( rset );
		  close_statement( st );
		}
	  }
	} finally {
	  // Release connection
	  release_connection( connection ); 
	}
  }
  
  /**
   * Reads a measurement from a result set and recreates the Measurement object.
   * 
   * @param rset Resultset from a query
   * @param inColName Name of the CLOB column
   * @throws MStoreException
   */
  protected Measurement ccReadClob( ResultSet rset, String inColName ) throws MStoreException {     
	// Reads the named column's text through OraclePorter and parses it with
	// StringFactory.createMeasurement. Any failure is rethrown as MStoreException: logged as
	// SEVERE if it was already one, as FINE otherwise. The read loops above catch this per row.
	String clobData = null;
	
	try {
	  // Proxy utility class for Oracle Clob functionality.
	  OraclePorter orclPorter = new OraclePorter();
	  
	  // Retrieves clob data from a row in a recordset.
	  clobData = orclPorter.ccReadClob( rset, inColName );
	  return StringFactory.createMeasurement( clobData );

	} catch ( MStoreException sqe ) {     
	  LOGGER.log( Level.SEVERE, "ccReadClob() failed.", sqe );
	  throw ( new MStoreException( sqe.getMessage(), sqe ) );
	} catch ( Exception e )     {
	  LOGGER.log( Level.FINE , "Invalid measurement", e );
	  throw ( new MStoreException( e.getMessage(), e ) );
	}
  }

  
  public void shutdown() throws MStoreException {	
	closeConnection();
  }

  
  /**
   * Failures are logged, not thrown, so this can run in finally blocks without replacing an
   * exception already in flight.
   */
  protected void setAutoCommit( Connection connection, boolean autoCommit ) {
	try {
	  // Set auto commit
	  connection.setAutoCommit( autoCommit );
	} catch ( Exception ex ) {
	  LOGGER.log( Level.WARNING, "Exception when setting autocommit on connection", ex);
	}
  }

}
