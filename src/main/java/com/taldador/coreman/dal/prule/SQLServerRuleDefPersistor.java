package com.taldador.coreman.dal.prule;

import com.taldador.coreman.sdk.rule.MpRule;
import com.taldador.coreman.sdk.rule.RuleStoreException;
import com.taldador.coreman.util.db.IConnectionPool;

/**
 * SQL Server variant. The rule XML is written inline into the INSERT as a quoted string literal,
 * so a single statement stores the whole rule, unlike the Oracle sequence of an empty clob
 * followed by a separate write.
 */
public class SQLServerRuleDefPersistor extends JDBCRuleDefPersistor {

    public SQLServerRuleDefPersistor(IConnectionPool inPool, String inStoreId) {
        super(inPool, inStoreId);
    }

    /**
     * Creates a SQL Server specific statement for storing an instance of a MpRule
     * 
     * @param inRule The Rule to store
     * @return SQL Server specific sql statement for storing objects in JDBC database
     */
    protected String createStorageExpression(MpRule inRule) throws RuleStoreException {
        // The rule is serialized first so that its XML goes through escapeQuote, like the ids,
        // before it is placed between single quotes.
        String str_to_persist = ruleToString(inRule);
        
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
                                           append("'").
                                           append(escapeQuote(str_to_persist)).
                                           append("')").
                                           toString());
        
        result.append(insert_header).append(insert_values);
        
        return result.toString();
    }

    /**
     * Creates a SQL Server specific statement for retrieving an instance of a MpRule
     * 
     * @param inId A unique id of the document to retiveve.
     * @return SQL Server specific sql statement for retrieving objects from JDBC database
     */
    protected String createRetrieveExpression(String inId) throws RuleStoreException {
        // Same filter as the Oracle version: both store_id and rule_id must match, so rules with
        // the same id in other stores are not returned.
        String result = new StringBuffer().
                        append("SELECT ").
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
     * DISTINCT returns each rule id of this store once.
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
     * Returns a SQL statement by which the rule with the given
     * name is removed from the database.
     * @param inId The name of the rule to be deleted.
     */
    protected String createRemoveExpression(String inId) throws RuleStoreException {
        // Both store_id and rule_id are in the condition, so only this store's copy of the rule is
        // deleted.
        String result = new StringBuffer().
        append("DELETE FROM ").
        append(getMainTableName()).
        append(" WHERE ").
        toString();
        result = new StringBuffer().
        append(result).
        append(" store_id = '").
        append(escapeQuote(getStoreId())).
        append("'").
        toString();
        result = new StringBuffer().
        append(result).
        append(" and rule_id = '").
        append(escapeQuote(inId)).
        append("'").
        toString();
        return result;
    }
}
