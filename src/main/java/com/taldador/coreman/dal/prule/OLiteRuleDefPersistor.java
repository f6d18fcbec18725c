/*
 * Oracle Lite variant of OracleRuleDefPersistor that changes how a rule's CLOB is written and
 * read. do_persist runs the inherited storage statement as a prepared statement with autocommit
 * off. It then hands OLiteDbUtils a SELECT ... FOR UPDATE on the same store and rule row, together
 * with the rule XML. cc_read_clob reads the column through OLiteDbUtils and parses the text with
 * XmlFactory.
 */
package com.taldador.coreman.dal.prule;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.rule.MpRule;
import com.taldador.coreman.sdk.rule.RuleStoreException;
import com.taldador.coreman.sdk.rule.XmlFactory;
import com.taldador.coreman.util.db.IConnectionPool;
import com.taldador.utils.db.OLiteDbUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Oracle lite implementation for JDBC rule definition persistor.
 */
public class OLiteRuleDefPersistor extends OracleRuleDefPersistor {

    /**
     * Own logger, so messages from these overrides are logged under this class.
     */
    private final static ILogger LOGGER = LogManager.getLogger(OLiteRuleDefPersistor.class);
    

    public OLiteRuleDefPersistor(IConnectionPool inPool, String inStoreId) {
        super(inPool, inStoreId);
    }

    /**
    * Redefined to support oracle clob command
    */
    @Override
    protected void do_persist(Connection inConnection, MpRule inRule) 
                                            throws RuleStoreException
    {
        PreparedStatement local_prepared_statement = null;
	
	try {
            String mSQLExpression = createStorageExpression(inRule);
	    inConnection.setAutoCommit(false);
	    
	    local_prepared_statement = inConnection.prepareStatement(mSQLExpression);
			
	    int i = local_prepared_statement.executeUpdate();
	    
	    // If no row was inserted or updated, no row exists to hold the CLOB, so the method stops
	    // here.
	    if(i==0)
	    {
		String msg = "Could not persist rule";
		LOGGER.log(Level.SEVERE, msg);
		throw new RuleStoreException(msg);
	    }
	    // FOR UPDATE locks the row just written. The rule id and store id must match the values
	    // used by the storage statement.
	    String sql = "select " + COL_DATA 
			 + " from " + getMainTableName()
			 + " where " + COL_RULE_ID 
				+ " = " + "'"+ escapeQuote(inRule.getId()) +"'" 
			 + " and " + COL_STORE_ID
				+ " = " + "'" + getStoreId() + "'"
			 + " for update";
						
	    String clob_to_persist = ruleToString(inRule);	            
	    OLiteDbUtils.ccWriteClob(inConnection, sql, 
				     clob_to_persist, 
				     1);
	
	    inConnection.setAutoCommit(true);	
	} 
	catch (Exception e) {      
	    LOGGER.log(Level.SEVERE, "Could not persist rule:" +e, e);
            throw new RuleStoreException("Could not persist rule:" +e, e);
        } 
	finally {
	    // The prepared statement is closed on success and on failure; errors from close are
	    // ignored.
	    if(local_prepared_statement != null)
	    {
		try{ local_prepared_statement.close();} 
		catch(Exception e){}
	    }
	}
    }
    
    /**
     * Redefined for Oracle Lite.
     */
    @Override
    protected MpRule cc_read_clob(ResultSet rset, String inColName)
                                        throws RuleStoreException
    {
        String clobData = null;
		
	try {
	    // Any failure here, in reading or in parsing, is logged and rethrown as a
	    // RuleStoreException that keeps the cause.
	    clobData = OLiteDbUtils.readClob(rset, inColName);
	    return XmlFactory.buildRule(clobData);
	} 
	catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "cc_read_clob failed.", e); 
	    throw new RuleStoreException(e.getMessage(), e);
	}
    }
}
