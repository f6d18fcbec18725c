/*
 * Builds the SQL Server statements for storing, fetching, listing and deleting serialized
 * transformations in a table keyed by store id and transformation id, for use through
 * JDBCTransPersistor. Instead of a bound parameter, the whole transformation text is inlined into
 * the INSERT as a quoted literal, so every single quote in it is doubled.
 */
package com.taldador.coreman.dal.mte;

import com.taldador.coreman.sdk.mte.TStoreException;
import com.taldador.coreman.sdk.mte.Transformation;
import com.taldador.coreman.util.db.IConnectionPool;

public class SQLServerTransPersistor extends JDBCTransPersistor
{

    public SQLServerTransPersistor ( IConnectionPool inPool, String inStoreId)
    {
        super ( inPool, inStoreId );
    }

    /**
     * The statement is complete text with no placeholder: for store s1, id t1 and text <t a='1'/>
     * it yields INSERT INTO <table> (store_id, transformation_id, clob_transformation)
     * VALUES('s1','t1','<t a=''1''/>').
     */
    protected String createStorageExpression(Transformation inTransformation)
      throws TStoreException
    {
        String str_to_persist = this.transformationToString( inTransformation );

        StringBuffer result = new StringBuffer( "INSERT INTO " + getMainTableName() );
        StringBuffer insert_header = new StringBuffer(" (store_id, transformation_id, clob_transformation) ");

        StringBuffer insert_values = new StringBuffer(" VALUES('" + quoteLiteral( getStoreId() ) + "'," +
          "'" + quoteLiteral( inTransformation.getId() ) + "'," + "'" +
          quoteLiteral( str_to_persist ) + "')");

        result.append( insert_header ).append( insert_values );

        return result.toString();

    }


    /**
     * Matches on both keys, so only this store's row for the id is selected.
     */
    protected String createRetrieveExpression(String inId)
      throws TStoreException
    {
        String result = "SELECT ";

        result = result +  "clob_transformation" + " FROM " ;

        result = result + getMainTableName() + " WHERE " ;

        result = result + " store_id = '" +  quoteLiteral( getStoreId() ) + "'" ;

        result = result + " and transformation_id = '" +  quoteLiteral( inId ) + "'" ;

        return result;

    }


    /**
     * DISTINCT lists each transformation id of this store once, however many rows carry it.
     */
    protected String createGetIdsExpression()
      throws TStoreException
    {
        String result = "SELECT DISTINCT ";

        result = result + "transformation_id" + " FROM " ;

        result = result + getMainTableName() + " WHERE " ;

        result = result + " store_id = '" +  quoteLiteral( getStoreId() ) + "'" ;

        return result;
    }


    /**
     * Deletes all rows with this store id and transformation id, duplicates included.
     */
    protected String createRemoveExpression(String inId)
      throws TStoreException
    {
        String result = "DELETE FROM ";

        result = result + getMainTableName() + " WHERE " ;

        result = result + " store_id = '" +  quoteLiteral( getStoreId() ) + "'" ;

        result = result + " and transformation_id = '" +  quoteLiteral( inId ) + "'" ;

        return result;
    }

    // Doubles single quotes so the value can sit inside an SQL string literal.
    private static String quoteLiteral(Object inValue)
    {
        // Null becomes the literal text null here, as String.valueOf renders it.
        return String.valueOf(inValue).replace("'", "''");
    }

}
