/*
 * Reads and writes rows of FOUNDATION_SERVICES, each tying a service id and gateway id pair to an
 * optional name and a foundation object id. The DBContext is resolved lazily: the pool-name
 * constructor leaves it null, and every data method first fetches it from DBContextFactory and
 * caches it in m_dbContext for later calls. Each method borrows one connection, runs one prepared
 * statement and releases the connection in finally. fillFoundationServicesRow turns result rows
 * into Hashtables, which are returned singly or collected in Vectors. Failures come back as
 * DBException carrying the original message, and all methods except addFoundationService log them
 * at SEVERE first.
 */
package com.taldador.gateway.crouter.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class FoundationServicesTable {
	/**
	 * Null after the pool-name constructor until the first data call resolves it; once set, it is
	 * reused by every later call.
	 */
	protected DBContext m_dbContext;
	private static ILogger LOGGER = LogManager.getLogger(FoundationServicesTable.class);
	private String m_poolName;
	private FoundationServicesTable(){}
	/**
	 * Defers the context lookup, so building the object never touches the factory, and any factory
	 * error appears on the first data call instead.
	 */
	public FoundationServicesTable(String pName){
		m_poolName = pName;
		
	}
	/**
	 * Takes effect only while m_dbContext is still null; after the context has been resolved, the
	 * cached context is used whatever name is set here.
	 */
	public void setPoolName(String pName){
		
		m_poolName = pName;
	}
	public String getPoolName(){
		
		return m_poolName;
	}
	public FoundationServicesTable(DBContext dbContext){
		
		m_poolName = dbContext.getPoolName();
		 m_dbContext = dbContext;
		 
	}

	/**
	 * Returns the given service id unchanged as the key of the new row. Only the service id and
	 * gateway id are checked for null before the insert; the name is bound as given.
	 */
	public String addFoundationService(String foundationServiceId, String foundationServiceName, String gatewayId,Long objectId)						
																						throws DBException 
	{
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try{
			if (foundationServiceId == null ||
				gatewayId == null) {
				throw new DBException("Input mandatory fields are null");
			}
			
			// On first use, resolves the context from the stored pool name and caches it; the same
			// block starts each data method below.
			if (m_dbContext == null ) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
				
			}
			 dbConnection =m_dbContext.getConnection();
	
			String ins = "INSERT INTO FOUNDATION_SERVICES" +
					"(foundation_service_id,gateway_id,foundation_service_name,foundation_object_id) "
					+
					" VALUES(?,?,?,?)";
			
			pstmt = dbConnection.prepareStatement(ins);
			pstmt.setString(1,foundationServiceId);
			pstmt.setString(2,gatewayId);
			pstmt.setString(3,foundationServiceName);
			pstmt.setLong(4,objectId.longValue());
			pstmt.executeUpdate();
			pstmt.close();
			return foundationServiceId;
		}
		catch(Exception e){
			// Unlike the other methods, this one wraps the failure without logging it, and it
			// reuses the original exception's message.
			throw new DBException(e.getMessage(), e);
		}
		
		finally{
			try{
				if (pstmt != null)
					pstmt.close();
			}catch(Exception e){}
			
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}//addFoundationService
	/**
	 * Removes the row for one service on one gateway. Any executeUpdate count of zero or more is
	 * accepted, so a delete that matches no row returns normally.
	 */
	public void deleteFoundationService(String foundationServiceId, String gatewayId) throws DBException {
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try{
			if (foundationServiceId == null ||  gatewayId == null)
			{
				throw new DBException("Input mandatory fields are null");
			}
				if (m_dbContext == null ) {
					DBContext ctx = DBContextFactory.getContext(m_poolName);
					m_dbContext = ctx;
					
				}
			
			dbConnection = m_dbContext.getConnection();
			String del = " DELETE FROM FOUNDATION_SERVICES " +
					 " WHERE foundation_service_id=? AND " +
					 " gateway_id = ?" ;
			pstmt = dbConnection.prepareStatement(del);
			pstmt.setString(1,foundationServiceId);
			pstmt.setString(2,gatewayId);
			
			int count= pstmt.executeUpdate();
			
			pstmt.close();
			if (count < 0){
				throw new DBException("Error in deleting the foundation Service");
			}
		}
		catch(SQLException sqe){
			LOGGER.log(Level.SEVERE, "deleteFoundationService() failed for " + foundationServiceId,sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "deleteFoundationService() failed for " + foundationServiceId,e);
			throw new DBException(e.getMessage(), e);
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
		
	}//deleteFoundationService

	/**
	 * Returns one Hashtable per row with that service id, across all gateways. An id with no rows
	 * gives an empty Vector, not an exception.
	 */
	public Vector getFoundationServiceDetailsById(String foundationServiceId) throws DBException  {
		
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		Vector services = null;
		try{
			if (foundationServiceId == null)
				throw new DBException("Input mandatory fields are null");
			
				if (m_dbContext == null ) {
					DBContext ctx = DBContextFactory.getContext(m_poolName);
					m_dbContext = ctx;
					
				}
			
			 dbConnection = m_dbContext.getConnection();
			String qry = " SELECT foundation_service_id,gateway_id, foundation_service_name,foundation_object_id " +
						  "FROM FOUNDATION_SERVICES" +
						  " WHERE foundation_service_id = ?";
			
			 services = new Vector();
			Hashtable ht = new Hashtable();
			pstmt = dbConnection.prepareStatement(qry);
			pstmt.setString(1,foundationServiceId);
			
			rset = pstmt.executeQuery();
			while (rset.next()){	
				services.addElement(fillFoundationServicesRow(rset));
			}
			
			rset.close();
			pstmt.close();
			return services;
		}
		catch(SQLException sqe){
			LOGGER.log(Level.SEVERE, "getFoundationServiceDetailsById() failed for " + foundationServiceId,sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "FoundationServiceDetailsById() failed for " + foundationServiceId,e);
			throw new DBException(e.getMessage(), e);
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
		
	}//getFoundationServiceDetailsById
	
	
	/**
	 * Matches on the name column instead, which can return rows for several service ids and
	 * gateways; when nothing matches, the Vector is empty.
	 */
	public Vector getFoundationServiceDetailsByName(String foundationServiceName) throws DBException  {
			
			
			Connection dbConnection = null;
			PreparedStatement pstmt = null;
			ResultSet rset = null;
			Vector services = null;
			try{
				if (foundationServiceName == null)
					throw new DBException("Input mandatory fields are null");
				
					if (m_dbContext == null ) {
						DBContext ctx = DBContextFactory.getContext(m_poolName);
						m_dbContext = ctx;
						
					}
				
				 dbConnection = m_dbContext.getConnection();
				String qry = " SELECT foundation_service_id,gateway_id, foundation_service_name,foundation_object_id " +
							  "FROM FOUNDATION_SERVICES" +
							  " WHERE foundation_service_name = ?";
				
				 services = new Vector();
				Hashtable ht = new Hashtable();
				pstmt = dbConnection.prepareStatement(qry);
				pstmt.setString(1,foundationServiceName);
				
				rset = pstmt.executeQuery();
				while (rset.next()){	
					services.addElement(fillFoundationServicesRow(rset));
				}
				
				rset.close();
				pstmt.close();
				return services;
			}
			catch(SQLException sqe){
				LOGGER.log(Level.SEVERE, "getFoundationServiceDetailsByName() failed for " + foundationServiceName,sqe);
				throw new DBException(sqe.getMessage(), sqe);
			}
			catch(Exception e){
				LOGGER.log(Level.SEVERE, "getFoundationServiceDetailsByName() failed for " + foundationServiceName,e);
				throw new DBException(e.getMessage(), e);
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
			
		}//getFoundationServiceDetailsByName
	
	/**
	 * Returns the object id linked to one service on one gateway, or throws DBException with
	 * "Invalid Object id" when no row matches. getLong returns 0 for a NULL column, so such a row
	 * yields 0L rather than being treated as missing.
	 */
	public Long getObjectId(String foundationServiceId, String gatewayId) throws DBException  {
		
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		Long objectId = null;
		try{
			
			if (foundationServiceId == null || gatewayId == null)
				throw new DBException("Input mandatory fields are null");
			
			if (m_dbContext == null ) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
				
			}
			dbConnection = m_dbContext.getConnection();
			String qry = " SELECT foundation_object_id "+ 
			  " FROM FOUNDATION_SERVICES"+ 
			  " WHERE foundation_service_id = ? AND gateway_id = ?";
			
			pstmt = dbConnection.prepareStatement(qry);
			pstmt.setString(1,foundationServiceId);
			pstmt.setString(2,gatewayId);
			
			rset = pstmt.executeQuery();
			if (rset.next()){	
				objectId = new Long(rset.getLong(1));
			}
			rset.close();
			pstmt.close();
			if (objectId == null){
				throw new DBException("Invalid Object id");
			}
			return objectId; 
		}
		catch(SQLException sqe){
			LOGGER.log(Level.SEVERE, "getObjectId() failed for " + foundationServiceId,sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "getObjectId() failed for " + foundationServiceId,e);
			throw new DBException(e.getMessage(), e);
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
		
	}//getObjectId
	
	
	
	/**
	 * Loads the single row for one service on one gateway, or throws a DBException naming the
	 * service when there is none. The notFound flag holds that throw back until the result set and
	 * statement have been closed.
	 */
	public Hashtable getFoundationServiceDetail(String foundationServiceId,
										String gatewayId)
										throws DBException {
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		
		ResultSet rset = null;
		boolean notFound = false;
			try{
				if(foundationServiceId ==null || gatewayId == null){
					throw new DBException("Input mandatory fields are null");
				}
				if (m_dbContext == null ) {
					DBContext ctx = DBContextFactory.getContext(m_poolName);
					m_dbContext = ctx;
					
				}
				dbConnection =  m_dbContext.getConnection();
				String qry=	" SELECT foundation_service_id,gateway_id, foundation_service_name" +
							",foundation_object_id" +
							" FROM FOUNDATION_SERVICES" +
							" WHERE foundation_service_id = ? AND gateway_id = ?";
				
				Hashtable ht = new Hashtable();
				pstmt = dbConnection.prepareStatement(qry);
				pstmt.setString(1,foundationServiceId);
				pstmt.setString(2,gatewayId);
				rset = pstmt.executeQuery();
				if (rset.next()){
					ht = fillFoundationServicesRow(rset);
				}
				else{
					notFound = true;
				}
				rset.close();
				pstmt.close();
				if (notFound){
					throw new DBException ("Foundation Service "+foundationServiceId+" not found");
				}
				return ht;	
			}
			catch(SQLException sqe){
				LOGGER.log(Level.SEVERE, "getFoundationServiceDetail() failed for " + foundationServiceId,sqe);
				throw new DBException(sqe.getMessage(), sqe);
			}
			catch(DBException dbe){
				throw dbe;
			}
			catch(Exception e){
				LOGGER.log(Level.SEVERE, "getFoundationServiceDetail() failed for " + foundationServiceId,e);
				throw new DBException(e.getMessage(), e);
			}
			finally{
				// Here the result set is also closed in finally, so it is freed even when the read
				// throws before the explicit close above.
				if (rset != null){
					try{
						rset.close();
					}catch(Exception e){}
				}
				if (pstmt != null) {
					try{
						pstmt.close();
					}catch(Exception e){} 
				}
				if (dbConnection != null) {
				    m_dbContext.release(dbConnection);
				}
			}
			
	}//getFoundationServiceDetail
	
	/**
	 * Lists every service registered for one gateway, one Hashtable each; a gateway with no
	 * services gives an empty Vector.
	 */
	public Vector getAllFoundationServiceDetails(String gatewayId) 
													throws DBException{
	Connection dbConnection = null;
		PreparedStatement pstmt = null;
		
		ResultSet rset = null;
		Vector services = null;
			try{
				
				if ( gatewayId == null)
					throw new DBException("Input mandatory fields are null");
					if (m_dbContext == null ) {
						DBContext ctx = DBContextFactory.getContext(m_poolName);
						m_dbContext = ctx;
						
					} 
			
				dbConnection =  m_dbContext.getConnection();
				String qry =	" SELECT foundation_service_id,gateway_id, foundation_service_name" +
								",foundation_object_id" +
								" FROM FOUNDATION_SERVICES" +
								" WHERE gateway_id = ?";
					
					
				 services = new Vector();
				Hashtable ht = new Hashtable();
				pstmt = dbConnection.prepareStatement(qry);
				
				pstmt.setString(1,gatewayId);
				rset = pstmt.executeQuery();
				while (rset.next()){	
					services.addElement(fillFoundationServicesRow(rset));
				}
				
					rset.close();
					pstmt.close();
					return services;	
				}
				catch(SQLException sqe){
					LOGGER.log(Level.SEVERE, "getAllFoundationServiceDetails() failed for " + gatewayId,sqe);
					throw new DBException(sqe.getMessage(), sqe);
				}
			
				catch(Exception e){
					LOGGER.log(Level.SEVERE, "getAllFoundationServiceDetails() failed for " + gatewayId,e);
					throw new DBException(e.getMessage(), e);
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
	}//getAllFoundationServiceDetails
	/**
	 * Maps the four selected columns by position, so every query that feeds it must select service
	 * id, gateway id, name and object id in that order. For a row (S1, G1, NULL, 42) the table
	 * holds FOUNDATION_SERVICE_ID=S1, GATEWAY_ID=G1 and FOUNDATION_OBJECT_ID=42, with no name key.
	 */
	private Hashtable fillFoundationServicesRow(ResultSet rset) throws DBException{
		
		try{	
			Hashtable ht = new Hashtable();
			ht.put("FOUNDATION_SERVICE_ID",rset.getString(1));
			ht.put("GATEWAY_ID",rset.getString(2));
			
			String serviceName = rset.getString(3);
			// The name key is left out when the column is NULL, because Hashtable does not accept
			// null values.
			if (serviceName != null)
				ht.put("FOUNDATION_SERVICE_NAME",serviceName );
			
			// getLong returns 0 for a NULL column, so FOUNDATION_OBJECT_ID is present for every
			// row and holds 0 when the column is empty.
			Long objectId = new Long(rset.getLong(4));
			if (null != objectId)
				ht.put("FOUNDATION_OBJECT_ID",objectId);
					
			return ht;	
		}
		catch(SQLException sqe){
			throw new DBException(sqe.getMessage(),sqe);
		}
	
	}
}
