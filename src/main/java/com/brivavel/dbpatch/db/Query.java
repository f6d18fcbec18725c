/*
 * Holds one query in three forms (original, modified and unpatch), together with a map from
 * primary-key names to values and a map from column names to values. It is a plain data holder:
 * the constructors and setters store values, and the getters return them.
 */
package com.brivavel.dbpatch.db;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Query
{
    private String origQuery = null;

    private String modifiedQuery = null;

    private String unpatchQuery = null;

    /**
     * The map is null until setPrimaryKeys or setPrimaryKey supplies one; getPrimaryKeyValue,
     * getAllPrimaryKeyNames and getPrimaryKeyValues read it directly, so one of those setters must
     * be called first.
     */
    private Map mpPrmKeys = null;

    private Map mpColumnNameValueMapping = null;

    public Query()
    {
        init();
    }

    public Query(String sOrigQry)
    {
        init();

        this.origQuery = sOrigQry;
    }

    public Query(String origQry, String modifyQry, String unpatchQry)
    {
        init();

        this.origQuery = origQry;
        this.modifiedQuery = modifyQry;
        this.unpatchQuery = unpatchQry;
    }

    private void init()
    {

    }

/******************************************************************************/
/************************ Function related to Query ***************************/
/******************************************************************************/
    public void setOriginalQuery(String sOrigQry)
    {
        this.origQuery = sOrigQry;
    }

    public String getOriginalQuery()
    {
        return this.origQuery;
    }

    public void setModifiedQuery(String sModifyQry)
    {
        this.modifiedQuery = sModifyQry;
    }

    public String getModifiedQuery()
    {
        return this.modifiedQuery;
    }

    public void setUnpatchQuery(String unpatchQry)
    {
        this.unpatchQuery = unpatchQry;
    }

    public String getUnpatchQuery()
    {
        return this.unpatchQuery;
    }


/******************************************************************************/
/******************** Function related to Query Primary Keys ******************/
/******************************************************************************/
    public void setPrimaryKeys(Map mpPrimaryKeys)
    {
        // The caller's map is stored by reference, so later setPrimaryKey calls write into that
        // same map.
        this.mpPrmKeys = mpPrimaryKeys;
    }

    public Map getPrimaryKeys()
    {
        return this.mpPrmKeys;
    }

    public void setPrimaryKey(String sPrmKeyName, String sPrmKeyValue)
    {
        // The first setPrimaryKey call on an empty Query creates a HashMap; a repeated key name
        // replaces the earlier value.
        if(this.mpPrmKeys == null)
            this.mpPrmKeys = new HashMap<String, String>();

        this.mpPrmKeys.put(sPrmKeyName, sPrmKeyValue);
    }

    public Object getPrimaryKeyValue(String sPrmKeyName)
    {
        return this.mpPrmKeys.get(sPrmKeyName);
    }

    public Collection getAllPrimaryKeyNames()
    {
        // keySet and values return views backed by the map, so they reflect later key changes.
        return this.mpPrmKeys.keySet();
    }

    public Collection getPrimaryKeyValues()
    {
        return this.mpPrmKeys.values();
    }

/******************************************************************************/
/******************** Function related to Column Value/Mappings ***************/
/******************************************************************************/
    public void setColumnNameValueMapping(
                                Map mpColNameValueMap)
    {
        // Stored by reference; no method in Query reads or changes its entries.
        this.mpColumnNameValueMapping = mpColNameValueMap;
    }

    public Map getColumnNameValueMapping()
    {
        return this.mpColumnNameValueMapping;
    }
}
