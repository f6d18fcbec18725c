/*
 * Stores, fetches, lists and deletes serialized transformations in an Oracle table keyed by store
 * id and transformation id, overriding the SQL builders and row access of JDBCTransPersistor.
 * Saving binds the transformation text as a character stream into the last column of an INSERT,
 * while the two key values are quoted straight into the statement text. Reading runs a SELECT,
 * takes the first row's clob column and parses it back into a Transformation. Every statement is
 * scoped to the store id given at construction, and the connection passed in is never closed here.
 */
package com.taldador.coreman.dal.mte;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.mte.MtException;
import com.taldador.coreman.sdk.mte.TStoreException;
import com.taldador.coreman.sdk.mte.Transformation;
import com.taldador.coreman.sdk.mte.XmlFactory;
import com.taldador.coreman.util.db.IConnectionPool;
import com.taldador.utils.db.OraclePorter;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class OracleTransPersistor extends JDBCTransPersistor
{
    private static ILogger LOGGER = LogManager.getLogger(OracleTransPersistor.class);

    public OracleTransPersistor ( IConnectionPool inPool, String inStoreId)
    {
        super ( inPool, inStoreId );
    }

    /**
     * Writes one row per call: the INSERT from createStorageExpression has a single ? for the clob
     * column, filled from the text given by transformationToString. Only the statement is closed
     * here; the caller keeps the connection.
     */
    protected void do_persist ( Connection inConnection, Transformation inTransformation)
      throws TStoreException
    {

        PreparedStatement local_prepared_statement = null;

        try{

            String mSQLExpression =   createStorageExpression( inTransformation );

            local_prepared_statement = inConnection.prepareStatement(mSQLExpression);

            String clob_to_persist = this.transformationToString(inTransformation);

            StringReader reader = new StringReader(clob_to_persist);

            // The length passed is the char count of the string, matching what the reader yields,
            // e.g. a 1,200-character XML text is streamed as 1,200 chars.
            local_prepared_statement.setCharacterStream(1, reader, clob_to_persist.length());

            int i = local_prepared_statement.executeUpdate();

            reader.close();

            // executeUpdate returns a row count; only -1 is treated as failure here, so a count of
            // 0 passes.
            if(i == -1){
                LOGGER.log(Level.SEVERE, "Could not persist transformation");
                throw new TStoreException("Could not persist transformation");
            }

        } catch (Exception e) {
            // Every failure in the try, including the TStoreException thrown just above, lands
            // here and is logged and rethrown wrapped in a new TStoreException.
            LOGGER.log(Level.SEVERE, "Could not persist transformation:" + e, e);
            throw new TStoreException("Could not persist transformation:" + e, e);
        } finally {
            // Close errors are swallowed so they cannot replace the exception already being
            // thrown.
            if (local_prepared_statement != null) {
                try {
                    local_prepared_statement.close();
                } catch (Exception e) {}
            }
        }

    }


    /**
     * Returns the parsed transformation of the first matching row, or null when the SELECT finds
     * nothing; further rows with the same keys are ignored.
     */
    protected Transformation do_retrieve(Connection inConnection,
      String inTransformationId)
      throws TStoreException
    {

        Statement st = null;

        Transformation result = null;

        ResultSet local_result = null;
        try{

            st = inConnection.createStatement();

            local_result = st.executeQuery( createRetrieveExpression(inTransformationId) );

            if( local_result.next() ){
                result = cc_read_clob(local_result,"clob_transformation");
            }

        }catch(Exception e){

            LOGGER.log(Level.WARNING, "Could not retrieve transformation : " + e, e);
            throw new TStoreException("Could not retrieve transformation", e);
        }finally{
            // If createStatement or executeQuery failed, st or local_result is still null and the
            // NullPointerException from close is swallowed by the empty catch, so the
            // TStoreException from the catch block still propagates.
            try{
                local_result.close();
            }catch(Exception e){

            }
            try{
                st.close();

            }catch(Exception e){

            }
        }
        return result;

    }


    /**
     * Only the clob column uses a placeholder; store id and transformation id are inlined with
     * quotes doubled. With store id s'1 and id t1 the result is INSERT INTO <table>(store_id,
     * transformation_id, clob_transformation) VALUES ('s''1', 't1', ?), matching the single
     * setCharacterStream(1, ...) in do_persist.
     */
    protected String createStorageExpression(Transformation inTransformation)
      throws TStoreException
    {
        // 50 is only the initial capacity; the buffer grows as the statement is appended.
        StringBuffer query = new StringBuffer(50);
        query.append("INSERT INTO ").append( getMainTableName() ).append("(")
             .append("store_id")
             .append(", ")
             .append("transformation_id")
             .append(", ")
             .append("clob_transformation").append(") VALUES ")
                // Now the values:
             .append("(")
             .append("'").append( quoteLiteral( this.getStoreId() ) ).append("'")
             .append(", '").append( quoteLiteral( inTransformation.getId() ) ).append("'")
             .append(", ?)");

        return query.toString();

    }


    /**
     * Both keys are needed to pick one transformation, e.g. SELECT clob_transformation FROM
     * <table> WHERE  store_id = 's1' and transformation_id = 't1'.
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
     * DISTINCT collapses several rows for one id into a single result, and only ids of this store
     * are listed.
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
     * Removes every row with this store id and transformation id, so duplicate rows for the pair
     * go together.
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

    /**
     * OraclePorter reads the named column of the current row into a string, which XmlFactory then
     * parses; both catch branches wrap the cause in a TStoreException carrying its message, so
     * callers see one exception type.
     */
    protected Transformation cc_read_clob(ResultSet rset, String inColName) throws TStoreException
    {
        String clobData = null;
        try{
            OraclePorter orclPorter = new OraclePorter();

            clobData =  orclPorter.ccReadClob(rset, inColName);

            return XmlFactory.buildTransformation(clobData);

        }catch(MtException sqe){
            LOGGER.log(Level.SEVERE,"cc_read_clob failed.",sqe);
            throw new TStoreException(sqe.getMessage(),sqe);
        }catch(Exception e){
            LOGGER.log(Level.SEVERE,"cc_read_clob failed.",e);
            throw new TStoreException(e.getMessage(),e);
        }

    }

    // Doubles single quotes so the value can sit inside an SQL string literal.
    private static String quoteLiteral(Object inValue)
    {
        // A null value becomes the text null, since String.valueOf renders null that way.
        return String.valueOf(inValue).replace("'", "''");
    }

}
