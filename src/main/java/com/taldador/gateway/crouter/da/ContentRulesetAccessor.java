/*
 * Stores and reads content rulesets for a foundation service on a gateway. Each ruleset row in
 * ContentRulesetsTable carries a FOUNDATION_OBJECT_ID, and the ruleset document is kept under that
 * id in FoundationObjectsTable. Writes that touch both tables (adding a ruleset, replacing its
 * document) run on a transactional context, so they commit or roll back together. Single-table
 * writes and all reads use a plain context. Every method takes its own context from the named pool
 * and releases it in finally, and reads attach each document to its row under
 * FOUNDATION_OBJECT_DOCUMENT.
 */
package com.taldador.gateway.crouter.da;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.crouter.db.ContentRulesetsTable;
import com.taldador.gateway.crouter.db.FoundationObjectsTable;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

public class ContentRulesetAccessor {
	private static ILogger LOGGER = LogManager.getLogger(ContentRulesetAccessor.class);
	/**
	 * The pool name is handed to DBContextFactory on every call, and no context is kept between
	 * calls, so one accessor can serve calls one after another.
	 */
	private String m_poolName ;
	
	public ContentRulesetAccessor(String poolName) {
		m_poolName = poolName ;
	}
	
	/**
	 * The steps run in a fixed order: reserve a new object id, insert the ruleset row that refers
	 * to it, then store the document under the same id. Because all three share one transaction, a
	 * failure at any step undoes both inserts. The returned id is the one
	 * ContentRulesetsTable.addRuleset produces.
	 */
	public String addRuleset(String foundationServiceId, String gatewayId, Integer rulesetOrder,
							   String rulesetName, String rulesetDesc, Integer rulesetVersion,
								String ruleset ) throws Exception {
		DBContext dbCtx = null ;
		Connection con = null;
		try {
			dbCtx = getDBContext(true);
			FoundationObjectsTable fot = new FoundationObjectsTable(dbCtx);
			// The connection is taken from the context so that getNextObjectId runs on it. It is
			// released on its own in finally, before the context itself.
			con = dbCtx.getConnection();
			Long objectId = fot.getNextObjectId(con);
			LOGGER.log(Level.SEVERE, "The next foundation objectid value is {0}", objectId) ;
			ContentRulesetsTable crt = new ContentRulesetsTable(dbCtx);
			String id = crt.addRuleset(foundationServiceId,gatewayId,rulesetOrder,rulesetName,rulesetDesc,rulesetVersion,objectId);
			LOGGER.log(Level.SEVERE, "Content Ruleset with id {0} is added", id);
			fot.addFoundationObject(objectId, ruleset);
			LOGGER.log(Level.SEVERE, "Content Ruleset XML is added");
			// Auto-commit is off on this context, so nothing persists unless this commit is
			// reached after both inserts.
			dbCtx.commit();
			return id ;
		} catch (Exception exp) {
			if (dbCtx != null) {
				dbCtx.rollback();
			}
			throw exp ;
		} finally {
			// Errors during release are ignored so they cannot replace the returned id or the
			// exception already being thrown.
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
	 * Only the document changes. Its object id is looked up by service, gateway and order, and the
	 * ruleset row itself is left as it is.
	 */
	public void updateRuleForRuleset(String foundationServiceId, String gatewayId,Integer rulesetOrder,
							String ruleset ) throws Exception {
		DBContext dbCtx = null ;
		try {
			dbCtx = getDBContext(true);
			ContentRulesetsTable crt = new ContentRulesetsTable(dbCtx);
			Long objectId = crt.getObjectId(foundationServiceId, gatewayId, rulesetOrder);
			LOGGER.log(Level.SEVERE, "The foundation objectid value is {0}", objectId) ;
			FoundationObjectsTable fot = new FoundationObjectsTable(dbCtx);
			fot.updateFoundationObject(objectId, ruleset);
			LOGGER.log(Level.SEVERE, "Content Ruleset XML is updated");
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
			} catch (Exception e) {}
		}
	}
	/**
	 * A null order deletes every ruleset of the service on the gateway; otherwise only the one at
	 * that order is deleted. No commit or rollback is called here.
	 */
	public void deleteRuleset(String foundationServiceId, String gatewayId,Integer rulesetOrder) throws Exception {
		DBContext dbCtx = null ;
		try {
			dbCtx = getDBContext(false);
			ContentRulesetsTable crt = new ContentRulesetsTable(dbCtx);
            if (rulesetOrder == null) {
                crt.deleteRulesets(foundationServiceId, gatewayId);
            } else {
                crt.deleteRuleset(foundationServiceId, gatewayId,rulesetOrder);
            }
			LOGGER.log(Level.SEVERE, "Content Ruleset is deleted");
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
	 * Changes the name, description and version of one ruleset row. The stored document is not
	 * touched.
	 */
	public void updateRuleset(String foundationServiceId, String gatewayId, Integer rulesetOrder,
			   String rulesetName, String rulesetDesc, Integer rulesetVersion
			) throws Exception {
		DBContext dbCtx = null ;
		try {
			dbCtx = getDBContext(false);
			ContentRulesetsTable crt = new ContentRulesetsTable(dbCtx);
			crt.updateRuleset(foundationServiceId, gatewayId, rulesetOrder, rulesetName, rulesetDesc, rulesetVersion);
			LOGGER.log(Level.SEVERE, "Content Ruleset is updated");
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
	 * Each ruleset row costs one extra document lookup, so three rulesets mean one row query plus
	 * three document reads. An empty row list gives an empty result.
	 */
	public Vector getRulesets(String foundationServiceId, String gatewayId)
			throws Exception {
		DBContext dbCtx = null ;
		try {
			dbCtx = getDBContext(false);
			FoundationObjectsTable fot = new FoundationObjectsTable(dbCtx);
			ContentRulesetsTable crt = new ContentRulesetsTable(dbCtx);
			Vector tempVector = crt.getRulesets(foundationServiceId, gatewayId);
			Hashtable ht = null ;
			Long objectId = null ;
			String document = null;
			Vector rulesets = new Vector();
            for (int i = 0; i < tempVector.size(); i++) {
                ht = (Hashtable) tempVector.get(i);
                objectId = (Long) ht.get("FOUNDATION_OBJECT_ID");
                document = fot.getFoundationObjectDocument(objectId);
                // The row map is changed in place, so each returned Hashtable is the one
                // ContentRulesetsTable gave back, plus the document key.
                ht.put("FOUNDATION_OBJECT_DOCUMENT", document);
                rulesets.addElement(ht);
			}
			return rulesets;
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
     * Makes the same lookups as getRulesets but returns only the document strings, in the order
     * the rows came back.
     */
    public Vector getRulesetRule(String foundationServiceId, String gatewayId) throws Exception {
        DBContext dbCtx = null;
        try {
            dbCtx = getDBContext(false);
            FoundationObjectsTable fot = new FoundationObjectsTable(dbCtx);
            ContentRulesetsTable crt = new ContentRulesetsTable(dbCtx);
            Vector tempVector = crt.getRulesets(foundationServiceId, gatewayId);
            Hashtable ht = null;
            Long objectId = null;
            String document = null;
            Vector rulesets = new Vector();
            for (int i = 0; i < tempVector.size(); i++) {
                ht = (Hashtable) tempVector.get(i);
                objectId = (Long) ht.get("FOUNDATION_OBJECT_ID");
                document = fot.getFoundationObjectDocument(objectId);
                rulesets.addElement(document);
            }
            return rulesets;
        } catch (Exception exp) {
            throw exp;
        } finally {
            try {
                if (dbCtx != null) {
                    dbCtx.release();
                }
            } catch (Exception e) {
            }
        }
    }


	/**
	 * Returns one ruleset row with its document added under FOUNDATION_OBJECT_DOCUMENT.
	 */
	public Hashtable getRuleset(String foundationServiceId, String gatewayId, Integer rulesetOrder)
		throws Exception {
		DBContext dbCtx = null ;
		try {
			dbCtx = getDBContext(false);
			ContentRulesetsTable crt = new ContentRulesetsTable(dbCtx);
			Hashtable ht = crt.getRuleset(foundationServiceId, gatewayId, rulesetOrder);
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
		// The transactional path passes "TransactionMode" to the factory along with the pool name;
		// the plain path passes the pool name alone.
		if (transaction) {
			dbCtx = DBContextFactory.getContext(m_poolName, "TransactionMode") ;
			dbCtx.setAutoCommit(false) ;
		} else {
			dbCtx = DBContextFactory.getContext(m_poolName) ;
		}
		return dbCtx ;
	}
}
