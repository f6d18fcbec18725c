/*
 * Stores and reads text documents in the FOUNDATION_OBJECTS table, keyed by a numeric object id,
 * using connections borrowed from a DBContext. Writes go through DBPorter in two steps: the row
 * first gets the porter's empty-CLOB expression, then ccWriteClob fills it through a locating
 * query the porter builds. Both steps share one transaction, which is committed or undone with
 * rollbackQuietly. Each public method borrows one connection, closes its statement and hands the
 * connection back in finally, so no JDBC resources stay open between calls. getNextObjectId works
 * on a connection the caller supplies and keeps.
 */
package com.taldador.gateway.crouter.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;
import com.taldador.utils.db.DBPorter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class FoundationObjectsTable {
	/**
	 * Source of connections for every method, set by either public constructor; each borrowed
	 * connection is handed back to it through release.
	 */
	protected DBContext m_dbContext;
	private static ILogger LOGGER = LogManager.getLogger(FoundationObjectsTable.class);
	private String m_poolName;
	 /**
	  * Private, so outside code must supply either a pool name or a ready context.
	  */
	 private FoundationObjectsTable(){
		 
	 }
	/**
	 * Resolves the context from the factory at construction, so any DBException the factory raises
	 * comes out of the constructor rather than out of a later data call.
	 */
	public FoundationObjectsTable(String poolName) throws DBException{
		
       
		this.m_poolName = poolName;
		 DBContext ctx = DBContextFactory.getContext(this.m_poolName);
		 m_dbContext = ctx;
	}
	/**
	 * Takes the pool name from the supplied context so getPoolName reports the pool actually in
	 * use.
	 */
	public FoundationObjectsTable(DBContext dbContext){
		
		m_poolName = dbContext.getPoolName();
		 m_dbContext = dbContext;
		 
	}
	/**
	 * Changes only the stored name; the context already held in m_dbContext is kept, so later
	 * calls still use the original pool.
	 */
	public void setPoolName(String pName){
		
		m_poolName = pName;
	}
	public String getPoolName(){
		
		return m_poolName;
	}
	/**
	 * Inserts the row with an empty CLOB and then writes the document into it, both in one
	 * transaction. On failure the transaction is rolled back and the autocommit flag is put back.
	 */
	public void addFoundationObject(Long objectId, String objectDocument)
													throws DBException 
	{
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		// The connection's own setting is saved before being switched off so that finally can
		// restore it before the connection goes back to the pool; true is what gets restored if
		// getConnection fails before the read.
		boolean autoCommit = true;
		try{
			if (objectId == null || objectDocument == null){
				throw new DBException("Input mandatory fields are null");
			}
			dbConnection = m_dbContext.getConnection();
			autoCommit = dbConnection.getAutoCommit();
			// With autocommit off, the insert and the CLOB write form one unit, so a failed write
			// does not leave a row holding an empty document.
			dbConnection.setAutoCommit(false);
			
			
			DBPorter dbPorter = DBPorter.getDatabasePorter(dbConnection); 
            // The empty-CLOB value is spliced into the SQL text as an expression, while the id is
            // bound as a parameter.
            String emptyClob = dbPorter.getEmptyClobString();
            
            String ins = new StringBuffer()   
                   .append(" INSERT INTO FOUNDATION_OBJECTS")
               	   .append("(foundation_object_id,foundation_object_document) ")
                   .append(" VALUES(?,")
                   .append(emptyClob)
                   .append(") ").toString();
            			

			pstmt = dbConnection.prepareStatement(ins);
			pstmt.setLong(1,objectId.longValue());
			pstmt.executeUpdate();
			
			// The porter builds the query that locates this row's CLOB, and ccWriteClob writes
			// through it on the same connection, inside the same open transaction as the insert.
			String qry = dbPorter.getAddFoundationObjectString(objectId);
			dbPorter.ccWriteClob(dbConnection, qry,  objectDocument, 1);
			
			dbConnection.commit();
			dbConnection.setAutoCommit(autoCommit);
			
		}
		catch(SQLException sqe){
			// Undoes both steps; the autocommit flag is put back in finally.
			rollbackQuietly(dbConnection);
			throw new DBException("addFoundationObject failed for " + objectId, sqe);
		}
		catch (Exception e){
			rollbackQuietly(dbConnection);
			throw new DBException("addFoundationObject failed for " + objectId, e);
		}
		finally{
			try{
				dbConnection.setAutoCommit(autoCommit);
				if (pstmt != null)
					pstmt.close();
			}catch(Exception e){}
			
			// Release comes after the autocommit reset, so the pool gets the connection back in
			// its original mode.
			if (dbConnection != null) {
			    m_dbContext.release(dbConnection);
			}
		}
	}//addFoundationObject
	
	/**
	 * Runs in whatever autocommit mode the pooled connection already has. A count below one,
	 * meaning no row had that id, raises a DBException that the catch below wraps again, so the
	 * caller gets a DBException whose cause is the not-found one.
	 */
	public void deleteFoundationObject(Long objectId) throws DBException {
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
	
		try{
			if (objectId == null)
				throw new DBException("Input mandatory fields are null");
			
			dbConnection = m_dbContext.getConnection();
			String del = "DELETE FROM FOUNDATION_OBJECTS WHERE foundation_object_id=? ";
			pstmt = dbConnection.prepareStatement(del);
			pstmt.setLong(1,objectId.longValue());
			int count= pstmt.executeUpdate();
			if (count < 1){
				throw new DBException("Error while deleting foundation object " + objectId);
			}
			
		}
		catch (Exception e){
			throw new DBException("deleteFoundationObject failed for " + objectId, e);
		}
		finally{
			
			if (pstmt != null) {
				try{
					pstmt.close();
				}catch(Exception e){} 
			}
			if (dbConnection != null) {
			  
			    m_dbContext.release(dbConnection);
			}
		}
		
	}//deleteFoundationObject
	
	/**
	 * Same two-step write as addFoundationObject, except that the first step sets an existing
	 * row's document back to an empty CLOB with an UPDATE. The id is a Long, so concatenating it
	 * into the SQL adds only digits and an optional minus sign.
	 */
	public void updateFoundationObject(Long objectId, String objectDocument) throws DBException {
		
		Connection dbConnection = null;
		Statement stmt = null;
		boolean autoCommit =true;
		try{
			if (objectId == null || objectDocument == null){
				throw new DBException("Input mandatory fields are null");
			}
			dbConnection = m_dbContext.getConnection();
			autoCommit = dbConnection.getAutoCommit();
			dbConnection.setAutoCommit(false);
			DBPorter dbPorter = DBPorter.getDatabasePorter(dbConnection); 
            String emptyClob = dbPorter.getEmptyClobString();
			String upd = new StringBuffer()
								.append(" UPDATE FOUNDATION_OBJECTS ")
							    .append(" SET foundation_object_document=")
							    .append(emptyClob)
							    .append(" WHERE foundation_object_id = ").append(objectId)
							    .toString();
			stmt = dbConnection.createStatement();
			stmt.execute(upd);
			// The statement is closed here because the finally block below closes only the
			// connection's autocommit state and the connection.
			stmt.close();
	
	
			String qry = dbPorter.getAddFoundationObjectString(objectId);
			dbPorter.ccWriteClob(dbConnection, qry,  objectDocument, 1);
			
			dbConnection.commit();
			dbConnection.setAutoCommit(autoCommit);
		}
		catch (Exception e){
			rollbackQuietly(dbConnection);
			throw new DBException("updateFoundationObject failed for " + objectId, e);
		}
		finally{
			
			try{
				dbConnection.setAutoCommit(autoCommit);
			}catch(Exception e){}
			
			if (dbConnection != null) {
			    m_dbContext.release(dbConnection);
			}
		}
		
	}//updateFoundationObject
	
	/**
	 * Reads the first matching row's document through the porter's ccReadClob and returns it with
	 * leading and trailing whitespace removed.
	 */
	public String getFoundationObjectDocument(Long objectId) throws DBException {
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try{
			if (objectId == null)
				throw new DBException("Input mandatory fields are null");
			
			dbConnection = m_dbContext.getConnection();
			String qry = " SELECT foundation_object_document " +
				 		   " FROM FOUNDATION_OBJECTS " + 
						   " WHERE foundation_object_id = ?";
			
			pstmt = dbConnection.prepareStatement(qry);
			pstmt.setLong(1, objectId.longValue());
			ResultSet rset = pstmt.executeQuery();
			String pDocument = null;
			
			if (rset.next()) {
				pDocument = DBPorter.getDatabasePorter(dbConnection).ccReadClob(rset, 1);
			}
		
		
			rset.close();
			
			return pDocument.trim();
		}
		catch (Exception e){
			throw new DBException("getFoundationObjectDocument failed for " + objectId, e);
		}
		finally{
			if (pstmt != null) {
				try{
					pstmt.close();
				}catch(Exception e){} 
			}
			if (dbConnection != null) {
			    m_dbContext.release(dbConnection);
			}
		}
		
	}//getFoundationObjectDocument
	/**
	 * Uses the caller's connection and does not release it, so the caller keeps ownership; the
	 * value comes from the porter's getNextId, given a sequence name and a column name.
	 */
	public Long getNextObjectId(Connection con) throws DBException{
		return new Long(DBPorter.getDatabasePorter(con).getNextId(con, "FOUNDATION_OBJECT_ID_SEQ","FOUNDATION_OBJECT_ID"));
	}
	/**
	 * Discards the pending work on the connection before its autocommit flag is restored.
	 */
	private static void rollbackQuietly(Connection con){
		// A null connection means getConnection never succeeded, so there is nothing to undo;
		// rollback errors are swallowed so the caller sees the original failure.
		if (con == null)
			return;
		try{
			con.rollback();
		}catch(Exception e){}
	}
}
