package com.taldador.coreman.dal.prule;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.rule.MpException;
import com.taldador.coreman.sdk.rule.MpRule;
import com.taldador.coreman.sdk.rule.RuleStoreException;
import com.taldador.coreman.sdk.rule.XmlFactory;
import com.taldador.coreman.util.db.IConnectionPool;
import com.taldador.utils.db.OraclePorter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Oracle variant of the JDBC rule store. The rule XML goes into clob_rule in two steps, an insert
 * with an empty clob and then a write into that clob, and both steps share one transaction.
 */
public class OracleRuleDefPersistor extends JDBCRuleDefPersistor {

    private static ILogger LOGGER = LogManager.getLogger(OracleRuleDefPersistor.class);

    /**
     * The persitnece object for MpRule objects. Used to store and retrieve those objects
     * in Database.
     * @param inPool A pooled connection to the database
     * @param inStoreId The id of the store the rules belong to
     */
    public OracleRuleDefPersistor(IConnectionPool inPool, String inStoreId) {
        super(inPool, inStoreId);
    }

    /**
     * Persits a MpRule object to a Database store. Inserts a row with an empty clob
     * and then writes the rule XML into that clob.
     * @param inConnection The local connection
     * @param inRule The object to store
     */
    protected void do_persist(Connection inConnection, MpRule inRule) throws RuleStoreException {

        // Declared outside the try so the finally block can reach it.
        PreparedStatement preparedStatement = null;
        try {
            String sqlExpression = createStorageExpression(inRule);

            // Auto-commit is off so the insert and the clob write are committed together below.
            // Without this, the row could be committed while its clob is still empty.
            inConnection.setAutoCommit(false);
            preparedStatement = inConnection.prepareStatement(sqlExpression);
            
            int rowCount = preparedStatement.executeUpdate();
            // Only -1 is treated as failure here; a count of zero does not raise at this point.
            if (rowCount == -1) {
                LOGGER.log(Level.SEVERE, "Could not persist rule");
                throw new RuleStoreException("Could not persist rule");
            }
            
            OraclePorter orclPorter = new OraclePorter();
            // Locks the row just inserted with "for update" so its clob can be written. The row is
            // matched on the same store id and rule id pair that the insert used.
            String query = new StringBuffer().
            append("select clob_rule from ").
            append(getMainTableName()).
            append(" where ").
            append("rule_id").
            append(" = '").
            append(escapeQuote(inRule.getId())).
            append("' and ").
            append("store_id").
            append(" = '").
            append(escapeQuote(getStoreId())).
            append("' for update").
            toString();
            
            String clobToPersist = ruleToString(inRule);
            orclPorter.ccWriteClob(inConnection, query, clobToPersist, 1);
            
            inConnection.commit();
            inConnection.setAutoCommit(true);
            
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not persist rule:").append(e).toString(), e);
            throw new RuleStoreException(new StringBuffer().append("Could not persist rule:").append(e).toString(), e);
        }
        finally {
            // Any exception from close is ignored, so it cannot replace the exception thrown from
            // the try block.
            try {preparedStatement.close();} catch (Exception e) {}
        }
    }

    /**
     * Creates an Oracle compatible query to read a rule from the clob field of the database.
     * @param inId The id of the rule to retrieve
     */
    protected String createRetrieveExpression(String inId) throws RuleStoreException {
        // For ids without quotes this gives "SELECT clob_rule FROM <table> WHERE  store_id = 's1'
        // and rule_id = 'r1'". The double space after WHERE is harmless in SQL.
        String result = new StringBuffer().append("SELECT ").
                        append("clob_rule").
                        append(" FROM ").
                        append(getMainTableName()).
                        append(" WHERE ").
                        toString();
        result = new StringBuffer().append(result).append(" store_id = '").append(escapeQuote(getStoreId())).append("'").toString();
        result = new StringBuffer().append(result).append(" and rule_id = '").append(escapeQuote(inId)).append("'").toString();
        
        return result;
    }

    
    /**
     * Retrieves the rule from the database
     * @param inConnection The local connection
     * @param inRuleId The id of the rule to retrieve
     * @return The rule found or null if there is none
     */
    protected MpRule do_retrieve(Connection inConnection, String inRuleId) throws RuleStoreException {
        Statement st = null;
        MpRule result = null;
        ResultSet local_result = null;

        try {
            st = inConnection.createStatement();
            local_result = st.executeQuery(createRetrieveExpression(inRuleId));
            // Only the first matching row is read. When no row matches, null is returned rather
            // than an exception.
            if (local_result.next()) { 
                // we have a clob for rule
                result = cc_read_clob(local_result, "clob_rule");
            }
        } 
        catch (Exception e) {
            LOGGER.log(Level.WARNING, new StringBuffer().append("Could not retrieve rule : ").append(e).toString(), e);
            throw new RuleStoreException("Could not retrieve rule", e);
        }
        finally {
            // Either reference may still be null if createStatement or executeQuery failed; the
            // exceptions from these closes are ignored.
            try {local_result.close();} catch (Exception e) {}
            try {st.close();} catch (Exception e) {}
        }
        return result;
    }
    
    /**
     * Creates the storage expression for this instance of object that needs to be perisited
     * @param inRule THe object to be persisted
     */
    protected String createStorageExpression(MpRule inRule) throws RuleStoreException {
        // The clob column is set to empty_clob() here, not to the XML. Run on its own, this stores
        // a rule with no content; do_persist fills the clob afterwards.
        StringBuffer result = new StringBuffer(new StringBuffer().append("INSERT INTO ").append(getMainTableName()).toString());
        
        StringBuffer insert_header = new StringBuffer(new StringBuffer().
                                           append(" (").
                                           append("store_id").
                                           append(", ").
                                           append("rule_id").
                                           append(", ").
                                           append("clob_rule").
                                           append(") ").
                                           toString());
        StringBuffer insert_values = new StringBuffer(new StringBuffer().
                                           append(" VALUES(").
                                           append("'").
                                           append(escapeQuote(getStoreId())).
                                           append("',").
                                           append("'").
                                           append(escapeQuote(inRule.getId())).
                                           append("',").
                                           append("empty_clob())").
                                           toString());
               
        result.append(insert_header).append(insert_values);
        
        return result.toString();
    }

    /**
     * DISTINCT returns each rule id of this store once, even if it appears in several rows.
     */
    protected String createGetIdsExpression() throws RuleStoreException {
        String result = new StringBuffer().
        append("SELECT DISTINCT ").
        append("rule_id").
        append(" FROM ").
        append(getMainTableName()).
        append(" WHERE ").toString();
        result = new StringBuffer().append(result).append(" store_id = '").append(escapeQuote(getStoreId())).append("'").toString();
        return result;
    }

    /**
     * Returns a SQL expression to remove the rule from the database.
     */
    protected String createRemoveExpression(String inId) throws RuleStoreException {
        String result = new StringBuffer().
                        append("DELETE FROM ").
                        append(getMainTableName()).
                        append(" WHERE ").
                        toString();
        result = new StringBuffer().append(result).append(" store_id = '").append(escapeQuote(getStoreId())).append("'").toString();
        result = new StringBuffer().append(result).append(" and rule_id = '").append(escapeQuote(inId)).append("'").toString();
        return result;
    }
    
    /**
     * Reads the clob column of the current row and builds a rule from its XML.
     * @param rset The result set to be extacted
     * @param inColName The column holding the rule
     * @return The rule built from the clob data
     */
    protected MpRule cc_read_clob(ResultSet rset, String inColName) throws RuleStoreException {
        String clobData = null;
        try {
            OraclePorter orclPorter = new OraclePorter();
            clobData = orclPorter.ccReadClob(rset, inColName);

            return XmlFactory.buildRule(clobData);
        }
        catch(MpException sqe) {
            LOGGER.log(Level.SEVERE, "cc_read_clob failed.", sqe);
            throw new RuleStoreException(sqe.getMessage(), sqe);
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "cc_read_clob failed.", e);
            throw new RuleStoreException(e.getMessage(), e);
        }
    }
}
