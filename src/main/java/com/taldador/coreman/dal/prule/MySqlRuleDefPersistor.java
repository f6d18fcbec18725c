/*
 * Builds the MySQL text of the four SQL statements that JDBCRuleDefPersistor runs to insert, read,
 * list and delete rules. Every statement tags or filters rows by the store id, so several stores
 * can share one table. Rule ids and rule XML pass through escapeQuote, so a quote is doubled: the
 * id a'b becomes 'a''b' inside the SQL.
 */
package com.taldador.coreman.dal.prule;

import com.taldador.coreman.sdk.rule.MpRule;
import com.taldador.coreman.sdk.rule.RuleStoreException;
import com.taldador.coreman.util.db.IConnectionPool;

/**
 * MySql implementation for JDBC rule definition persistor. see {@link JDBCRuleDefPersistor}
 */
public class MySqlRuleDefPersistor extends JDBCRuleDefPersistor {

    /**
     * The super constructor calls reloadCache, which already runs createGetIdsExpression and
     * createRetrieveExpression; they rely only on the store id and table name, which the
     * superclass sets first.
     */
    public MySqlRuleDefPersistor(IConnectionPool inPool, String inStoreId) {
        super(inPool, inStoreId);
    }

    @Override
    protected String createStorageExpression(MpRule inRule) 
                                            throws RuleStoreException {
        
        String str_to_persist = ruleToString(inRule);

        // A plain INSERT is enough because the base storeRule calls removeRule on the same id
        // before it persists.
        StringBuffer result = new StringBuffer("INSERT INTO " + getMainTableName());
        StringBuffer insert_header = new StringBuffer(" (" + COL_STORE_ID + ", " + COL_RULE_ID + ", " + COL_DATA + ") ");
        StringBuffer insert_values = new StringBuffer(" VALUES(" + "'" + getStoreId() + "'," + "'" + escapeQuote(inRule.getId()) + "'," + "'" + escapeQuote(str_to_persist) + "')");

        result.append(insert_header).append(insert_values);
        return result.toString();
    }

    @Override
    protected String createRetrieveExpression(String inId) 
                                                throws RuleStoreException {
        String result = "SELECT " + COL_DATA + " FROM " + getMainTableName() + " WHERE ";
        result += " " + COL_STORE_ID + " = '" + getStoreId() + "'";
        result += " and " + COL_RULE_ID + " = '" + escapeQuote(inId) + "'";
        return result;
    }

    @Override
    protected String createGetIdsExpression() 
                                        throws RuleStoreException {
        // DISTINCT keeps each id once in the list that reloadCache walks, even if the table holds
        // several rows for it.
        String result = "SELECT DISTINCT " + COL_RULE_ID + " FROM " + getMainTableName() + " WHERE ";
        result += " " + COL_STORE_ID + " = '" + getStoreId() + "'";
        return result;
    }

    @Override
    protected String createRemoveExpression(String inId) 
                                        throws RuleStoreException {
        String result = "DELETE FROM " + getMainTableName() + " WHERE ";
        result += " " + COL_STORE_ID + " = '" + getStoreId() + "'";
        result += " and " + COL_RULE_ID + " = '" + escapeQuote(inId) + "'";
        return result;
    }
}
