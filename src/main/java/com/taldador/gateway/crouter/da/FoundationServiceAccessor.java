/*
 * Stores and reads foundation service records for a gateway, together with their configuration
 * documents. Each service row in FoundationServicesTable refers by FOUNDATION_OBJECT_ID to a
 * document in FoundationObjectsTable. Adding a service and replacing its configuration touch both
 * tables, so they run in one transaction that commits or rolls back as a whole. Deletion and reads
 * use a plain context. Each method takes its own context from the named pool and releases it in
 * finally, ignoring release errors.
 */
package com.taldador.gateway.crouter.da;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.crouter.db.FoundationObjectsTable;
import com.taldador.gateway.crouter.db.FoundationServicesTable;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

public class FoundationServiceAccessor {
	private static ILogger LOGGER = LogManager.getLogger(FoundationServiceAccessor.class);
	
	/**
	 * The pool name is used for every context this accessor opens; no context outlives a single
	 * call.
	 */
	private String m_poolName ;
	
	public FoundationServiceAccessor(String poolName) {
		m_poolName = poolName ;
	}
	
	/**
	 * Reserves an object id first, inserts the service row that points to it, then stores the
	 * configuration document under that id. If any step throws, the rollback removes both inserts.
	 */
	public void addFoundationService(String foundationServiceId, String foundationServiceName,
										String gatewayId, String foundationServiceConfig ) throws Exception {
		DBContext dbCtx = null ;
		Connection con = null;
		try {
			dbCtx = getDBContext(true);
			FoundationObjectsTable fot = new FoundationObjectsTable(dbCtx);
			// getNextObjectId needs a connection, so one is taken from the context here and
			// released separately in finally.
			con = dbCtx.getConnection();
			Long objectId = fot.getNextObjectId(con);
			LOGGER.log(Level.SEVERE, "The next foundation objectid value is {0}", objectId) ;
			FoundationServicesTable fst = new FoundationServicesTable(dbCtx);
			fst.addFoundationService(foundationServiceId, foundationServiceName,gatewayId,objectId);
			LOGGER.log(Level.SEVERE, "Foundationservice is added {0}", foundationServiceId);
			fot.addFoundationObject(objectId,foundationServiceConfig);
			LOGGER.log(Level.SEVERE, "Foundation Config XML is added");
			// Auto-commit is off, so without this commit neither insert would persist.
			dbCtx.commit();
		} catch (Exception exp) {
			if (dbCtx != null) {
				dbCtx.rollback();
			}
			throw exp ;
		} finally {
			try {
				if (con != null) {
					dbCtx.release(con);
				}
				if(dbCtx!=null){
					dbCtx.release() ;
				}
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Only the configuration document is replaced, found through the object id of the service on
	 * this gateway. The service row is not changed.
	 */
	public void updateFoundationServiceConfig(String foundationServiceId, String gatewayId,
										String config ) throws Exception {
		DBContext dbCtx = null ;
		try {
			dbCtx = getDBContext(true);
			FoundationServicesTable fst = new FoundationServicesTable(dbCtx);
			Long objectId = fst.getObjectId(foundationServiceId,gatewayId);
			LOGGER.log(Level.SEVERE, "The foundation objectid value is {0}", objectId) ;
			FoundationObjectsTable fot = new FoundationObjectsTable(dbCtx);
			
			fot.updateFoundationObject(objectId,config);
			LOGGER.log(Level.SEVERE, "Foundation config XML is updated");
			dbCtx.commit();
		} catch (Exception exp) {
			if (dbCtx != null) {
				dbCtx.rollback();
			}
			throw exp ;
		} finally {
			try {
				if(dbCtx!=null){
					dbCtx.release() ;
				}
			} catch (Exception e) {

			}
		}
		
	}

	/**
	 * Removes the service row with a plain context; no commit or rollback is issued here.
	 */
	public void deleteFoundationService(String foundationServiceId, String gatewayId)
		throws Exception {
			DBContext dbCtx = null ;
			try {
				dbCtx = getDBContext(false);
				FoundationServicesTable fst = new FoundationServicesTable(dbCtx);
				fst.deleteFoundationService(foundationServiceId, gatewayId);
				LOGGER.log(Level.SEVERE, "FoundationService is {0} deleted", foundationServiceId);
				
			} catch (Exception exp) {
				throw exp ;
			} finally {
				try {
					if(dbCtx!=null){
						dbCtx.release() ;
					}
				} catch (Exception e) {}
			}
		}
	
	/**
	 * Returns every service row of the gateway with its configuration document added under
	 * FOUNDATION_OBJECT_DOCUMENT. This takes one document read per row, and a gateway with no
	 * services yields an empty Vector.
	 */
	public Vector getFoundationServiesByGateway(String gatewayId) throws Exception {
		DBContext dbCtx = null ;
		try {
			dbCtx = getDBContext(false);
			FoundationObjectsTable fot = new FoundationObjectsTable(dbCtx);
			FoundationServicesTable fst = new FoundationServicesTable(dbCtx);
			Vector tempVector = fst.getAllFoundationServiceDetails(gatewayId);
			Hashtable ht = null ;
			Long objectId = null ;
			String document = null;
			Vector fservices = new Vector();
            for (int i = 0; i < tempVector.size(); i++) {
                ht = (Hashtable) tempVector.get(i);
                objectId = (Long) ht.get("FOUNDATION_OBJECT_ID");
                document = fot.getFoundationObjectDocument(objectId);
                // The row Hashtable is changed in place before it is added to the result.
                ht.put("FOUNDATION_OBJECT_DOCUMENT", document);
				fservices.addElement(ht);
			}
			return fservices;
		} catch (Exception exp) {
			throw exp ;
		} finally {
			try {
				if(dbCtx!=null){
					dbCtx.release() ;
				}
			} catch (Exception e) {}
		}
	}
	
	
	/**
	 * Looks up one service row, then reads its document through the row's FOUNDATION_OBJECT_ID and
	 * attaches it to that same map.
	 */
	public Hashtable getFoundationServiceDetail(String foundationServiceId, String gatewayId)
		throws Exception {
		DBContext dbCtx = null ;
		try {
			dbCtx = getDBContext(false);
			FoundationServicesTable fst = new FoundationServicesTable(dbCtx);
			Hashtable ht = fst.getFoundationServiceDetail(foundationServiceId, gatewayId);
			Long objectId = (Long)ht.get("FOUNDATION_OBJECT_ID");
			FoundationObjectsTable fot = new FoundationObjectsTable(dbCtx);
			String document = fot.getFoundationObjectDocument(objectId);
			ht.put("FOUNDATION_OBJECT_DOCUMENT", document) ;
			return ht;
		} catch (Exception exp) {
			throw exp ;
		} finally {
			try {
				if(dbCtx!=null){
					dbCtx.release() ;
				}
			} catch (Exception e) {}
		}
	}
	
	// A transactional context has auto-commit turned off; callers must commit or roll back.
	private DBContext getDBContext(boolean transaction) throws Exception {
		DBContext dbCtx = null ;
		// A transactional context is requested with "TransactionMode" and auto-commit switched
		// off; otherwise the pool's plain context is returned.
		if (transaction) {
			dbCtx = DBContextFactory.getContext(m_poolName, "TransactionMode") ;
			dbCtx.setAutoCommit(false) ;
		} else {
			dbCtx = DBContextFactory.getContext(m_poolName) ;
		}
		return dbCtx ;
	}
}
