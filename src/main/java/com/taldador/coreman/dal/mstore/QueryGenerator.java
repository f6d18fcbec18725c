package com.taldador.coreman.dal.mstore;

import com.taldador.coreman.sdk.measurement.MStoreException;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.StringFactory;
import com.taldador.coreman.util.Coreman;
import com.taldador.coreman.util.PersistUtil;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.Types;

/*
 * In charge of creating the SQL statements for the JDBC calls.
 */
public class QueryGenerator {

    private String mMainTableName;
    private int mDBType;
    
    public static final int UNKNOWN_DB=0;
    public static final int ORACLE_DB=1;
    public static final int MYSQL_DB=2;
    public static final int HSQL_DB=3;
    public static final int SQLSERVER_DB=4;
    public static final int ORACLE_LITE_DB=5;
    
    public static final String ID="ID";
    public static final String DEF_ID="DEF_ID";
    public static final String CONTEXT_ID="CONTEXT_ID";
    public static final String PARENT_CONTEXT_ID="PARENT_CONTEXT_ID";
    public static final String KEY_PREFIX="KEY";
    protected static final int NB_KEYS = 40;
    protected static final int NB_DBMS = 3;
    public static final String DBM_PREFIX="DBM";
    public static final String TIME="TIME";
    public static final String STORETIME="STORETIME";
    public static final String CLOB="MEASUREMENT_STR";

    // DEF_ID, the keys, CONTEXT_ID and PARENT_CONTEXT_ID
    protected static final String[] COLUMN_NAMES= new String[ 1+NB_KEYS+2 ];
    
    /**
     * Aggregate function names indexed by the codes passed in createKeysetQuery's groupFunctions:
     * 0=MIN, 1=MAX, 2=SUM, 3=COUNT. Reordering them changes the meaning of every stored or passed
     * function code.
     */
    protected static final String[] FUNCTION_NAMES;

    private static final String SELECT="SELECT ";
    private static final String FROM=" FROM ";
    private static final String WHERE=" WHERE ";
    private static final String AND=" AND ";
    private static final String OR=" OR ";
    private static final String IS_NULL=" IS NULL";
    private static final String IS_NOT_NULL=" IS NOT NULL";
    private static final String ORDER_BY_TIME_DESC=" ORDER BY time DESC";
    private static final String ORDER_BY_TIME_ASC=" ORDER BY time ASC";
    private static final String DELETE_FROM="DELETE FROM ";
    private static final String SELECT_DISTINCT="SELECT DISTINCT ";
    private static final String GROUP_BY=" GROUP BY ";
    private static final String UPDATE="UPDATE ";
    private static final String SET=" SET ";
    private static final String CAST="CAST(";
    private static final String AS_NUMERIC=" AS NUMERIC)";
    private static final String CAST_AS_NUMERIC="+0";
    private static final String SELECT_COUNT="SELECT COUNT(";
    private static final String SELECT_MIN="SELECT MIN(";
    private static final String SELECT_MAX="SELECT MAX(";
    private static final String _FROM=") FROM ";
    private static final String READ="R";
    private static final String UNREAD="U";
    
    static {
        COLUMN_NAMES[0]=DEF_ID;
        for (int i=0; i<NB_KEYS; i++) {
            COLUMN_NAMES[1+i]=new StringBuffer().append(KEY_PREFIX).append(i).toString();
        }
        COLUMN_NAMES[COLUMN_NAMES.length-2]=CONTEXT_ID;
        COLUMN_NAMES[COLUMN_NAMES.length-1]=PARENT_CONTEXT_ID;

        FUNCTION_NAMES= new String[4];
        FUNCTION_NAMES[ 0 ]="MIN";
        FUNCTION_NAMES[ 1 ]="MAX";
        FUNCTION_NAMES[ 2 ]="SUM";
        FUNCTION_NAMES[ 3 ]="COUNT";

    }
    
    
    /** Constructor.
     * @param inDBType The type of database of the node
     * @param inMainTableName The name of the main databsae table
    */
    protected QueryGenerator(int inDBType, String inMainTableName) {
        mDBType=inDBType;
        mMainTableName=inMainTableName;
    }
    
    /**  Creates the query with the measurement 'id'.
     * @param inMeasurementId
     * @return The SQL query 
    */
    protected String createQuery(String inMeasurementId) {
        // Only the measurement text column is selected. Callers rebuild the measurements from it
        // rather than from the separate columns.
        String result="SELECT "+CLOB+" FROM "+mMainTableName+" WHERE ";
        result=new StringBuffer().append(result).append(ID).append("='").
                append(escapeLiteral(inMeasurementId)).append("'").toString();
        return result;
    }
    
    /**
     * Creates the query with a time interval.
     * @param inStart The start of the interval
     * @param inEnd The end of the interval
     * @return The SQL query
     */
    protected String createQuery(long inStart,long inEnd) {
        return createQuery(null,null, inStart, inEnd, null, null);
    }
    
    /**
     * Creates the query with a definition 'id' and a time interval.
     * @param inMeasurementType 
     * @param inStart The start of the interval
     * @param inEnd the end of the interval
     * @return The SQL query
     */
    protected String createQuery(String inMeasurementType, long inStart,long inEnd) {
        return createQuery(inMeasurementType,null, inStart, inEnd, null, null);
    }

    /**
     * Creates the query with a definition 'id' and an array of key values.
     * @param inMeasurementType
     * @param inKeys
     * @return The SQL query
     */
    protected String createQuery(String inMeasurementType, String[] inKeys) {
        return createQuery(inMeasurementType,inKeys,-1,-1,null,null);
    }
    
    /**
     * Creates the query with a definition 'id', an array of key values, and context id values.
     * @param inMeasurementType
     * @param inKeys
     * @param inContextId
     * @param inParentContextId
     * @return The SQL query
    */
    protected String createQuery(String inMeasurementType, String[] inKeys,
            String inContextId,String inParentContextId) {
        return createQuery(inMeasurementType,inKeys,-1,-1,inContextId,
                inParentContextId);
    }
    
    /**
     * Creates the query with a definition 'id' and context id values.
     * @param inMeasurementType 
     * @param inContextId
     * @param inParentContextId
     * @return The SQL query
    */
    protected String createQuery(String inMeasurementType,
            String inContextId,String inParentContextId) {
        return createQuery(inMeasurementType,null,-1, -1,inContextId,
                inParentContextId);
    }

    /**
     * Creates the query with a definition 'id', a time interval and context id values.
     * @param inMeasurementType
     * @param inStart The start of the interval
     * @param inEnd The end of the interval
     * @param inContextId
     * @param inParentContextId
     * @return The SQL query
    */
    protected String createQuery(String inMeasurementType, long inStart,
            long inEnd,String inContextId,String inParentContextId) {
        return createQuery(inMeasurementType,null, inStart, inEnd,
                inContextId, inParentContextId);
    }
    
    /**
     * Creates the query with a definition 'id', a time interval and an array of key values.
     * @param inMeasurementType
     * @param inKeys
     * @param inStart
     * @param inEnd
     * @return The SQL query
     */
    protected String createQuery(String inMeasurementType, String[] inKeys,
            long inStart,long inEnd) {
         return createQuery(inMeasurementType,inKeys, inStart, inEnd,null, null);
    }
    
    /**
     * Creates the query with a definition 'id', a time interval, an array of key values, and context ids.
     * @param inMeasurementType
     * @param inKeys
     * @param inStart
     * @param inEnd
     * @param inContextId
     * @param inParentContextId
     * @return The SQL query
    */
    protected String createQuery(String inMeasurementType, String[] inKeys,
            long inStart,long inEnd, String inContextId,
            String inParentContextId) {
        boolean first_condition=true;
        String result="SELECT "+CLOB+" FROM "+mMainTableName;
        if (inMeasurementType!=null) {
            result=new StringBuffer().append(result).append(" WHERE ").
                    append(DEF_ID).append("='").append(escapeLiteral(inMeasurementType)).
                    append("'").toString();
            first_condition=false;
        }
        // A negative start or end means that bound is not used. Zero is a valid bound here, but
        // createKeysetQuery treats zero as unset because it tests >0.
        if (inStart>=0) {
            result=result + ( first_condition ? " WHERE " : " AND ");
            first_condition=false;
            // The time bounds are written as quoted literals even though the columns are numeric.
            // The database converts them when it compares.
            result=new StringBuffer().append(result).append(TIME).
                    append(">='").append(String.valueOf(inStart)).
                    append("'").toString();
        }
        if (inEnd>=0) {
            result = result + ( first_condition ? " WHERE " : " AND ");
            first_condition=false;
            result = new StringBuffer().append(result).append(TIME).
                    append("<='").append(String.valueOf(inEnd)).
                    append("'").toString();
        }
        if (inKeys!=null) {
            for (int index=0 ; index<inKeys.length ; index++) {
                // Null or blank slots add no condition, so a key position can be skipped without
                // shifting the indexes of the keys after it.
                if ( (inKeys[index]!=null) && ( inKeys[index].trim().length()>0) ) {
                    result = result + ( first_condition ? " WHERE " : " AND ");
                    first_condition=false;
                    String current_key=new StringBuffer().append(KEY_PREFIX).
                            append(String.valueOf(index)).toString();
                    // Each slot of inKeys belongs to the key column of the same index and may list
                    // several values separated by commas. These values are ORed inside one pair of
                    // parentheses, so ["a,b"] yields (KEY0='a' OR KEY0='b').
                    String[] values=PersistUtil.tokenizeValues(inKeys[index], ",");
                    result = new StringBuffer().append(result).append("(").toString();
                    
                    for (int index_values=0 ; index_values<values.length ; index_values++) {
                        if (index_values>0) {
                            result= new StringBuffer().append(result).append(" OR ").toString();
                        }
                        // The markers *NULL* and *NOT_NULL* are compared exactly and can be mixed
                        // with ordinary values in the same list. For example "x,*NULL*" yields
                        // (KEY0='x' OR KEY0 IS NULL).
                        if (values[index_values].equals("*NULL*")) {
                            result=new StringBuffer().append(result).
                                    append(current_key).append(" IS " +
                                            "NULL").toString();
                        }
                        else if (values[index_values].equals("*NOT_NULL*")) {
                            result=new StringBuffer().append(result).
                                    append(current_key).append(" IS NOT NULL").
                                    toString();
                        }
                        else {
                            result=new StringBuffer().append(result).
                                    append(current_key).append("='").
                                    append(escapeLiteral(values[index_values])).
                                    append("'").toString();
                        }
                    }
                    result=new StringBuffer().append(result).
                            append(")").toString();
                }
            }
        }
        if (inContextId!=null) {
            result=result + ( first_condition ? " WHERE " : " AND ");
            first_condition=false;
            if (inContextId.equals("*NULL*")) {
                result=new StringBuffer().append(result).
                        append("CONTEXT_ID IS NULL").toString();
            } else if (inContextId.equals("*NOT_NULL*")) {
                result=new StringBuffer().append(result).
                        append("CONTEXT_ID IS NOT NULL").toString();
            } else {
                result=new StringBuffer().append(result).
                        append("CONTEXT_ID='").append(escapeLiteral(inContextId)).
                        append("'").toString();
            }
        }
        if (inParentContextId!=null) {
            result=result + ( first_condition ? " WHERE " : " AND ");
            first_condition=false;
            if (inParentContextId.equals("*NULL*")) {
                result=new StringBuffer().append(result).
                        append("PARENT_CONTEXT_ID IS NULL").toString();
            } else if (inParentContextId.equals("*NOT_NULL*")) {
                result=new StringBuffer().append(result).
                        append("PARENT_CONTEXT_ID IS NOT NULL").toString();
            } else {
                result=new StringBuffer().append(result).
                        append("PARENT_CONTEXT_ID='").
                        append(escapeLiteral(inParentContextId)).append("'").toString();
            }
        }
        // The newest measurements always come first.
        result=new StringBuffer().append(result).
                append(ORDER_BY_TIME_DESC).toString();
        return result;
    }

    
    
    
    // queries

    
    /**
     * Creates the query to obtain an aggregated measurement set in a time interval.
     * @param groupFunctions
     * @param functionOperandKeys
     * @param inKeyValues
     * @param groupKeys
     * @param inStartTime
     * @param inEndTime
     * @return The SQL query
     * @throws MStoreException
     */
    protected String createKeysetQuery(int[] groupFunctions,
                                       int[] functionOperandKeys,
                                       String[] inKeyValues, 
                                       int[] groupKeys, 
                                       long inStartTime,
                                       long inEndTime) throws MStoreException {

        StringBuffer query= new StringBuffer(250);


        // SELECT clause
        query.append( SELECT );

        String groupKeysStr=null;
        if ( (groupKeys!=null) && (groupKeys.length>0) ) {
            // groupKeys holds indexes into COLUMN_NAMES: 0 is DEF_ID, 1..40 are KEY0..KEY39, 41 is
            // CONTEXT_ID and 42 is PARENT_CONTEXT_ID. The same comma list is reused later as the
            // GROUP BY clause, so the selected columns and the grouping columns always match.
            groupKeysStr= COLUMN_NAMES[ groupKeys[0] ];
            for (int i=1 ; i<groupKeys.length ; i++) {
                groupKeysStr=new StringBuffer().append(groupKeysStr).append(",").
                        append(COLUMN_NAMES[ groupKeys[i] ]).toString();
            }
        }

        String functions=null;
        if ( (groupFunctions!=null) && (groupFunctions.length>0) ) {
            // the functions are of the form: 'function'( numeric 'key'), for example: MAX(CAST(KEY0 AS NUMERIC))
            functions= new StringBuffer().append(FUNCTION_NAMES[ groupFunctions[0] ]).
                           append("(").append(castAsNumeric(COLUMN_NAMES[ functionOperandKeys[0] ] )).
                           append(")" ).toString();
            for (int i=1 ;i < groupFunctions.length ; i++) {
                functions=new StringBuffer().append(functions).append(",").
                        append(FUNCTION_NAMES[ groupFunctions[i] ]).
                        append("(").append(castAsNumeric(COLUMN_NAMES[ functionOperandKeys[i] ] )).
                        append(")").toString();
            }
        }

        // At least one group key or one function is required; without either, the SELECT list
        // would be empty.
        if ( (groupKeysStr==null) && (functions==null) ) {
           throw new MStoreException("Invalid input arguments");
        }

        if (groupKeysStr!=null) {
            query.append(groupKeysStr);
            if (functions!=null) {
              query.append(",").append(functions);
            }
        } else {
            query.append(functions);
        }

        
        // FROM clause
        query.append( FROM ).append( mMainTableName );

        // WHERE clause
        boolean first_condition=true;
        // Unlike createQuery, zero counts as "no bound" here, so a start time of 0 adds no
        // condition.
        if (inStartTime>0) {
            query.append(( first_condition ? WHERE : AND ));
            first_condition=false;
            query.append(TIME).append(">='").append(inStartTime).
                    append("'");
        }
        if (inEndTime>0) {
            query.append(( first_condition ? WHERE : AND ));
            first_condition=false;
            query.append(TIME).append("<='").append(inEndTime).
                    append("'");
        }

        for (int i=0 ; i<COLUMN_NAMES.length ; i++) {
            // inKeyValues is indexed like COLUMN_NAMES, so it must hold at least 43 entries: index
            // 0 filters DEF_ID, 1..40 filter KEY0..KEY39, 41 filters CONTEXT_ID and 42 filters
            // PARENT_CONTEXT_ID. A shorter array throws ArrayIndexOutOfBoundsException.
            String current_key_value= inKeyValues[i ];
            if (current_key_value!=null) {
                query.append(( first_condition ? WHERE : AND ));
                first_condition=false;
                String current_key= COLUMN_NAMES[i];
                
                // check if we have: '*NULL*' or '*NOT_NULL*'
                if (current_key_value.equals("*NULL*")) {
                    query.append(current_key).append(IS_NULL);
                }
                else if (current_key_value.equals("*NOT_NULL*")) {
                    query.append(current_key).append(IS_NOT_NULL);
                }
                else { // normal keys value
                    // Here *NULL* and *NOT_NULL* are recognised only when they are the whole
                    // value. Inside a comma list they are matched as literal text, unlike in
                    // createQuery.
                    String[] values= PersistUtil.tokenizeValues(current_key_value, ",");
                    query.append("(").append(current_key).append("='").
                            append(escapeLiteral(values[0])).append("'");
                    for (int index_values=1 ; index_values<values.length; index_values++) {
                        query.append(OR).append(current_key).append("='").
                                append(escapeLiteral(values[index_values])).append("'");
                    }
                    query.append(")");
                }
            }

        }
        // GROUP BY
        if (groupKeysStr!=null) {
            query.append(GROUP_BY).append(groupKeysStr);
        }

        return query.toString();
    }

    private String castAsNumeric(String toCast) {
        if (mDBType==MYSQL_DB) {
            // MySQL: the numeric conversion is forced by adding zero
            return new StringBuffer().append(toCast).append(CAST_AS_NUMERIC).toString();
        }
        // The keys are stored as character columns, so they must be converted to a number before
        // aggregation. Without the conversion, MIN and MAX would compare text, where "10" < "9".
        return new StringBuffer().append(CAST).append(toCast).append(AS_NUMERIC).toString();
    }

    /**
     * Escapes a value for use inside a quoted SQL string literal.
     * @param inValue The value to escape
     * @return The escaped value
     */
    private String escapeLiteral(String inValue) {
        if (inValue == null) {
            return null;
        }
        // Every single quote is doubled, so O'Brien becomes O''Brien and stays inside the quoted
        // literal. Only with MySQL are backslashes also doubled, because there a backslash inside
        // a literal acts as an escape. Null is returned unchanged and would be appended as the
        // text "null".
        StringBuffer escaped = new StringBuffer(inValue.length() + 8);
        for (int i = 0; i < inValue.length(); i++) {
            char c = inValue.charAt(i);
            if (c == '\'') {
                escaped.append("''");
            } else if ((c == '\\') && (mDBType == MYSQL_DB)) {
                escaped.append("\\\\");
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    
    
    /**
     * Query for obtaining the subkeys.
     * @param inPrimaryKeys The primary keys of the definition
     * @param outKey
     * @return The query statement
     */
    protected String createSubkeysQuery(String[] inPrimaryKeys,
                                        String outKey) {
        boolean first_condition= true;

        String result= SELECT_DISTINCT+outKey+FROM+mMainTableName;
        // inPrimaryKeys is indexed like COLUMN_NAMES and must hold at least 43 entries. outKey is
        // concatenated as a column name without escaping.
        for (int i=0 ; i<COLUMN_NAMES.length ; i++) {
            if ( inPrimaryKeys[i] != null) {
                result=result + ( first_condition ? WHERE : AND );
                first_condition=false;
                result=result+COLUMN_NAMES[i]+"='"+ escapeLiteral(inPrimaryKeys[i])+"'";
            }
        }
        return result;
    }
    
    /**
     * Query for selecting all the measurements between two dates, based on the storetime field.
     * @param inStartTime
     * @param inEndTime
     * @return The query statement
    */
    protected String createPreCleanQuery(long inStartTime, long inEndTime) {
        String result="SELECT "+CLOB+" FROM "+mMainTableName+" WHERE ";
        // Set the start time
        result=new StringBuffer().append(result).append(STORETIME).append(">'").
                append(String.valueOf(inStartTime)).append("'").
                append(AND).toString();
        // Set the end time
        result=new StringBuffer().append(result).append(STORETIME).
                append("<='").append(String.valueOf(inEndTime)).append("' ").
                toString();
        result=new StringBuffer().append(result).
                append(ORDER_BY_TIME_DESC).toString();
        return result;
    }
    
    /**
     * Query for deleting all the measurements older than the date specified in the end parameter.
     * @param inEnd
     * @return The query statement
    */
    protected String createPostCleanQuery(long inEnd) {
        String result= DELETE_FROM+mMainTableName+WHERE;
        // The bound is strict: a row whose STORETIME equals inEnd is kept.
        result=new StringBuffer().append(result).append(STORETIME).
                append("<'").append(String.valueOf(inEnd)).append("'").toString();
        return result;
    }

    /**
     * Query for selecting all the different measurement definitions in the database.
     * @return The query statement
     */
    protected String createTypesQuery() {
        return new StringBuffer().append(SELECT_DISTINCT).append(DEF_ID).
                append(FROM).append(mMainTableName).toString();
    }
    
    /**
     * Query for removing all the measurements older than the date 'inTime'.
     * @param inTime
     * @return The query statement
     */
    protected String createRemoveTimeQuery(long inTime) {
        String result=new StringBuffer().append(DELETE_FROM).
                append(mMainTableName).append(WHERE).toString();
        // This filters on TIME, the measurement time, whereas the clean queries filter on
        // STORETIME, the insertion time.
        result=new StringBuffer().append(result).append(TIME).append("<'").
                append(String.valueOf(inTime)).append("'").toString();
        return result;
    }

    
    /**
     * Query for deleting the measurement with id 'inId'.
     * @param inId
     * @return The query statement 
     */
    protected String createRemoveIdQuery(String inId) {
        String result=new StringBuffer().append(DELETE_FROM).
                append(mMainTableName).append(WHERE).append(ID).append("='").
                append(escapeLiteral(inId)).append("'").toString();
        return result;
    }
    
    /**
     * Query for selecting the measurement count.
     * @return The query statement
   */
    protected String createTotalCountQuery() {
        return new StringBuffer().append(SELECT_COUNT).append(ID).
                append(")").append(FROM).append(mMainTableName).toString();
    }
    
    /**
     * Query for selecting the earliest 'time' for the definition 'inMeasurementType'.
     * @param inMeasurementType
     * @return The query statement
    */
    protected String createStarttimeQuery(String inMeasurementType) {
        String result= new StringBuffer().append(SELECT_MIN).append(TIME).
                append(")").append(FROM).append(mMainTableName).
                append(WHERE).append(DEF_ID).append("='").
                append(escapeLiteral(inMeasurementType)).append("'").toString();
        return result;
    }
    
    /**
    * Query for selecting the latest 'time' for the definition 'inMeasurementType'.
    * @param inMeasurementType
    * @return The query statement
    */
    protected String createEndtimeQuery(String inMeasurementType) {
        String result= new StringBuffer().append(SELECT_MAX).append(TIME).
                append(")").append(FROM).append(mMainTableName).
                append(WHERE).append(DEF_ID).append("='").
                append(escapeLiteral(inMeasurementType)).append("'").toString();
        return result;
    }
    
    /**
     * Query for deleting all the measurements with definition id 
     * 'inMeasurementType' and key values 'inKeys'.
     * @param inMeasurementType
     * @param inKeys
     * @return The query statement
    */
    protected String createDeleteQuery(String inMeasurementType,
                                       String[] inKeys) {
        StringBuffer result= new StringBuffer(100);
        // Delete from main table where the defid=definition
        result.append(new StringBuffer().append(DELETE_FROM).
                append(mMainTableName).append(WHERE).toString());
        result.append(new StringBuffer().append("DEF_ID='").
                append(escapeLiteral(inMeasurementType)).append("'").toString());

        // Each non-null slot adds an exact-match condition on KEY<index>. Comma lists and the
        // *NULL* markers are not interpreted here; they are treated as literal values.
        for (int index=0 ; index<inKeys.length ; index++) {
            if ( inKeys[index]!=null ) {
                result.append(new StringBuffer().append(" AND KEY").
                        append(String.valueOf(index)).append("='").
                        append(escapeLiteral(inKeys[index])).append("'").toString());
            }
        }
        return result.toString();
    }
    
    // Add queries
    
    /**
     * Creates the prepared sintaxis for inserting a new measurement (with string primary keys).
     * @return The SQL insert statement
    */
    protected String createPreparedAddStatement() {
        StringBuffer result=new StringBuffer(250);
        result.append(new StringBuffer().append("INSERT INTO ").
                append(mMainTableName).toString());
        // Placeholder order: 1 ID, 2 DEF_ID, 3 CONTEXT_ID, 4 PARENT_CONTEXT_ID, 5 TIME, 6
        // STORETIME, 7..46 KEY0..KEY39, and 47 MEASUREMENT_STR when it is a placeholder.
        // prepareAddStatement depends on this order.
        result.append(" (ID,DEF_ID,CONTEXT_ID,PARENT_CONTEXT_ID,TIME," +
                "STORETIME");
        for (int index=0 ; index<NB_KEYS ; index++) {
            result.append(new StringBuffer().append(",KEY").
                    append(String.valueOf(index)).toString());
        }
        result.append(",DBM0,MEASUREMENT_STR) VALUES(?,?,?,?,?,?,");
        for (int i=0 ;i<NB_KEYS ;i++) {
            result.append("?,");
        }
        // DBM0 is a literal rather than a parameter. When the aggregator is enabled, new rows are
        // already marked read, so createReadForAggregationQuery never picks them up.
        if (Coreman.isAggregatorEnabled()) {
            result.append("'"+READ+"'");  // DBM column is stored as 'R' (read)
        } else {
            result.append("'"+UNREAD+"'");  // DBM column is stored as 'U' (unread)
        }
        // For Oracle and Oracle Lite the text column is initialised with an empty CLOB and filled
        // in a later step, so for them the statement has only 46 placeholders.
        if (mDBType==ORACLE_DB) {
            // The measurement str column will contain an empty clob
            result.append(",empty_clob())");
        } else if (mDBType == ORACLE_LITE_DB) {
        	result.append(",empty_clob())");
        } else {
            result.append(",?)");
        }
        return result.toString();
    }
        
    /**
     * Sets the values of a prepared add statement.
     * @param pstmt
     * @param inMeasurement
     * @param inKeys
     * @param inTime
     * @throws MStoreException
     */
    protected void prepareAddStatement(PreparedStatement pstmt,
                                       Measurement inMeasurement,
                                       String[] inKeys, long inTime) throws
                MStoreException {
        try {
            pstmt.setString(1,inMeasurement.getId());
            pstmt.setString(2,inMeasurement.getDefinitionId());
            String str = inMeasurement.getContext();
            if(str == null) {
                pstmt.setNull(3, Types.VARCHAR);
            }
            else {
                pstmt.setString(3,str);
            }
            str = inMeasurement.getParentContext();
            if(str == null) {
                pstmt.setNull(4, Types.VARCHAR);
            }
            else {
                pstmt.setString(4,str);
            }
            
            pstmt.setLong(5, inTime);
            // STORETIME is always the current clock at the moment the statement is prepared, not
            // the measurement time. The clean queries filter on this value.
            pstmt.setLong(6, System.currentTimeMillis());
            for (int index=0 ; index<NB_KEYS ; index++) {
                str = inKeys[index];
                if(str == null) {
                    // Null keys are bound as typed SQL NULL, so they can be matched later by IS
                    // NULL (*NULL*). inKeys must contain at least NB_KEYS entries.
                    pstmt.setNull(7+index, Types.VARCHAR);
                }
                else {
                    pstmt.setString(7+index, str);
                }
            }

            // For HSQL the text is streamed with its exact length. For Oracle types nothing is
            // bound at 47, which matches the empty_clob() literal.
            if (mDBType==HSQL_DB) {
                String value=StringFactory.toString(inMeasurement);
                pstmt.setCharacterStream( (7+NB_KEYS) ,new StringReader(value),value.length());
            }
            else if ( (mDBType==MYSQL_DB) || (mDBType==SQLSERVER_DB) ) {
                pstmt.setString((7+NB_KEYS), StringFactory.toString(inMeasurement));
            }
        }
        catch (Exception ex) {
            throw new MStoreException("Exception when preparing statement",ex);
        }
    }
    
    /**
     * Creates the prepared sintaxis for updating a new measurement.
     * @return A String containing the prepared statement.
     */
    protected String createPreparedUpdateStatement() {
        StringBuffer result=new StringBuffer(250);
        result.append(new StringBuffer().append("UPDATE ").
                append(mMainTableName).toString());
        // Placeholder order: 1 CONTEXT_ID, 2 PARENT_CONTEXT_ID, 3 TIME, 4 STORETIME, 5..44
        // KEY0..KEY39, 45 MEASUREMENT_STR and 46 ID.
        result.append(" SET CONTEXT_ID=?,PARENT_CONTEXT_ID=?,TIME=?," +
                "STORETIME=?");
        for (int index=0 ; index<NB_KEYS ; index++) {
            result.append(new StringBuffer().append(",KEY").
                    append(String.valueOf(index)).append("=?").toString());
        }
        result.append(",MEASUREMENT_STR=? WHERE ID=?");
        return result.toString();
    }
    
    
    /**
     * The prepareUpdateStatement method sets the values for the 
     * prepared update statement.
     * @param pstmt
     * @param inTime
     * @param inKeys
     * @param inMeasurement
     * @throws MStoreException
     */
    protected void prepareUpdateStatement(PreparedStatement pstmt,
                                          long inTime,
                                          String[] inKeys,
                                          Measurement inMeasurement) throws
                 MStoreException {

        try {
            String str = inMeasurement.getContext();
            if(str == null) {
                pstmt.setNull(1, Types.VARCHAR);
            }
            else {
                pstmt.setString(1,str);
            }
            str = inMeasurement.getParentContext();
            if(str == null) {
                pstmt.setNull(2, Types.VARCHAR);
            }
            else {
                pstmt.setString(2,str);
            }
            
            pstmt.setLong(3, inTime);
            pstmt.setLong(4, System.currentTimeMillis());
            for (int index=0 ; index<NB_KEYS ; index++) {
                str = inKeys[index];
                if(str == null) {
                    pstmt.setNull(5+index, Types.VARCHAR);
                }
                else {
                    pstmt.setString(5+index, str);
                }
            }

            if (mDBType==HSQL_DB) {
                String value=StringFactory.toString(inMeasurement);
                pstmt.setCharacterStream( (5+NB_KEYS) ,new StringReader(value),value.length());
                pstmt.setString( (5+NB_KEYS)+ 1,inMeasurement.getId());
            }
            else if (mDBType==ORACLE_DB) {
                pstmt.setString( (5+NB_KEYS),inMeasurement.getId());
            }
            else if (mDBType==ORACLE_LITE_DB) {
            	pstmt.setString( (5+NB_KEYS),inMeasurement.getId());
            }
            else if ( (mDBType==MYSQL_DB) || (mDBType==SQLSERVER_DB) ) {
                // The measurement is set as a plain string, followed by the id
                pstmt.setString( (5+NB_KEYS),StringFactory.toString(inMeasurement));
                pstmt.setString( (5+NB_KEYS)+ 1,inMeasurement.getId());
            }
        }
        catch (Exception ex) {
            throw new MStoreException("Exception when preparing statement",ex);
        }
    }
    
    /**
     * Query to read the measure str column with the purpose of updating it
     *
     * @return The query statement
     */
    protected String createPreparedReadForUpdateStatement() {
        // FOR UPDATE locks the selected row until the transaction ends, so the text column can be
        // rewritten without a concurrent change in between.
        return new StringBuffer().append(SELECT).append(CLOB).append(FROM).append(mMainTableName).
                append(WHERE).append(ID).append("=? ").append(" FOR UPDATE").toString();
    }


    /**
     * Sets the parameters for the readForUpdate statement.
     *
     * @param pstmt
     * @param measurementId
     * @throws MStoreException
     */
    protected void prepareReadForUpdateStatement(PreparedStatement pstmt, String measurementId)
            throws MStoreException {
        try {
            pstmt.setString(1, measurementId);
        } catch (Exception ex) {
            throw new MStoreException("Exception when preparing statement", ex);
        }
    }


    /**
     * Create the query for the aggregator. (All the UNREAD measurements ordered by time ASC)
     *
     * @return The query statement
     */
    protected String createReadForAggregationQuery() {
        // The aggregator reads only unread rows, oldest first, so they are processed in time
        // order.
        return new StringBuffer().append(SELECT).append(CLOB).append(FROM).append(mMainTableName).
                append(WHERE).append(DBM_PREFIX).append("0=").append("'").append(UNREAD).append("'").
                append(ORDER_BY_TIME_ASC).toString();
    } 
    
    
    /**
     * Creates the update statement to change the flag from U (unread) to R (Read)
     * 
     * @return The update statement
     */
    protected String createPreparedUpdateFlagStatement() {
        return new StringBuffer().append(UPDATE).append(mMainTableName).append(SET).
            append(DBM_PREFIX).append("0=?").append(WHERE).append(ID).append("=?").toString();

    }


    /**
     * Prepare the update to flag the measurements as being read.
     * 
     * @param pstmt
     * @param id
     * @throws MStoreException
     */
    protected void prepareUpdateFlagStatement(PreparedStatement pstmt, String id)
        throws MStoreException {
        try {
            // The flag is always set to R, which removes the row from the next aggregation query.
            pstmt.setString(1, READ);
            pstmt.setString(2, id);
        } catch (Exception ex) {
            throw new MStoreException("Exception when preparing statement", ex);
        }
    }

    
    // Create table query
    
    /**
     * Creates the 'create table' statement.
     * @return The create table statement
     */
    protected String createCreateTable() {
        // The column order and types must stay in line with the insert and update statements. Any
        // other database type is rejected at table creation.
        if (mDBType==ORACLE_DB) {
            return createOracleTable();
        }
        else if (mDBType==HSQL_DB) {
            return createHSQLTable();
        }
        else if (mDBType==SQLSERVER_DB) {
            return createSQLServerTable();
        }
        else if (mDBType==MYSQL_DB) {
            return createMySQLTable();
        } else if (mDBType == ORACLE_LITE_DB) {
        	return createOLiteTable();
        }
        else {
            throw new RuntimeException("Database TYPE NOT SUPPORTED:"+mDBType);
        }
    }
    
    /**
     * Creates the Oracle Lite tables (same as oracle).
     * @return The statement to create the Oracle Lite table
     */
    private String createOLiteTable() {
    	return createOracleTable();
	}

	/**
     * Creates the oracle tables.
     * @return The statement to create the oracle table
     */
    private String createOracleTable() {
        String sql="CREATE TABLE "+mMainTableName+" ("+ID+" VARCHAR2(50) primary key,";
        sql = new StringBuffer().append(sql).append(DEF_ID).append(" VARCHAR2(50),").toString();
        sql = new StringBuffer().append(sql).append(CONTEXT_ID).append(" VARCHAR2(255),").toString();
        sql = new StringBuffer().append(sql).append(PARENT_CONTEXT_ID).append(" VARCHAR2(255),").toString();
        sql = new StringBuffer().append(sql).append(TIME).append(" NUMBER(16),").toString();
        sql = new StringBuffer().append(sql).append(STORETIME).append(" NUMBER(16),").toString();
        // KEY0..KEY38 get 255 characters; only the last key column, KEY39, is wider.
        for (int index=0 ; index<(NB_KEYS-1) ; index++) {
            sql = new StringBuffer().append(sql).append(KEY_PREFIX).append(String.valueOf(index)).append(" VARCHAR2(255),").toString();
        }
        sql = new StringBuffer().append(sql).append(KEY_PREFIX).append(String.valueOf(NB_KEYS-1)).append(" VARCHAR2(1024),").toString();
        // still not check of the maximum size for the VARCHAR2 (should be 4000)
        // db manager flag
        sql = new StringBuffer().append(sql).append(DBM_PREFIX).append("0 CHAR(1),").toString();
        // DBM0 holds the one-letter read/unread flag; DBM1 and DBM2 are created as VARCHAR2(5) but
        // are never written by these statements.
        for (int index=1 ; index<NB_DBMS ; index++) {
            sql = new StringBuffer().append(sql).append(DBM_PREFIX).append(String.valueOf(index)).append(" VARCHAR2(5),").toString();
        }
        sql = new StringBuffer().append(sql).append(CLOB).append(" CLOB)").toString();
        return sql;
    }
    
    /**
     * Creates the mysql tables.
     * @return The statement to create the mysql table
     */    
    private String createMySQLTable() {
        String sql="CREATE TABLE "+mMainTableName+" ("+ID+" VARCHAR(50) primary key,";
        sql = new StringBuffer().append(sql).append(DEF_ID).append(" VARCHAR(50),").toString();
        sql = new StringBuffer().append(sql).append(CONTEXT_ID).append(" VARCHAR(255),").toString();
        sql = new StringBuffer().append(sql).append(PARENT_CONTEXT_ID).append(" VARCHAR(255),").toString();
        sql = new StringBuffer().append(sql).append(TIME).append(" NUMERIC(16),").toString();
        sql = new StringBuffer().append(sql).append(STORETIME).append(" NUMERIC(16),").toString();
        for (int index=0 ; index<(NB_KEYS-1) ; index++) {
            sql = new StringBuffer().append(sql).append(KEY_PREFIX).append(String.valueOf(index)).append(" VARCHAR(255),").toString();
        }
        sql = new StringBuffer().append(sql).append(KEY_PREFIX).append(String.valueOf(NB_KEYS-1)).append(" TEXT,").toString();
        sql = new StringBuffer().append(sql).append(DBM_PREFIX).append("0 CHAR(1),").toString();
        for (int index=1 ; index<NB_DBMS ; index++) {
            sql = new StringBuffer().append(sql).append(DBM_PREFIX).append(String.valueOf(index)).append(" VARCHAR(5),").toString();
        }
        sql = new StringBuffer().append(sql).append(CLOB).append(" LONGTEXT)").toString();
        return sql;
    }
    
    /**
     * Creates the sqlserver tables.
     * @return The statement to create the sqlserver table
     */    
    private String createSQLServerTable() {
        String sql="CREATE TABLE "+mMainTableName+" ("+ID+" VARCHAR(50) primary key,";
        sql = new StringBuffer().append(sql).append(DEF_ID).append(" VARCHAR(50),").toString();
        sql = new StringBuffer().append(sql).append(CONTEXT_ID).append(" VARCHAR(255),").toString();
        sql = new StringBuffer().append(sql).append(PARENT_CONTEXT_ID).append(" VARCHAR(255),").toString();
        sql = new StringBuffer().append(sql).append(TIME).append(" NUMERIC(16),").toString();
        sql = new StringBuffer().append(sql).append(STORETIME).append(" NUMERIC(16),").toString();
        for (int index=0 ; index<(NB_KEYS-1) ; index++) {
            sql = new StringBuffer().append(sql).append(KEY_PREFIX).append(String.valueOf(index)).append(" VARCHAR(255),").toString();
        }
        sql = new StringBuffer().append(sql).append(KEY_PREFIX).append(String.valueOf(NB_KEYS-1)).append(" TEXT,").toString();
        sql = new StringBuffer().append(sql).append(DBM_PREFIX).append("0 CHAR(1),").toString();
        for (int index=1 ; index<NB_DBMS ; index++) {
            sql = new StringBuffer().append(sql).append(DBM_PREFIX).append(String.valueOf(index)).append(" VARCHAR(5),").toString();
        }
        sql = new StringBuffer().append(sql).append(CLOB).append(" TEXT)").toString();
        return sql;
    }

    /**
     * Creates the HSQL tables.
     * @return The statement to create the HSQL table
     */   
    private String createHSQLTable() {
        // Unlike the other databases, the HSQL table declares no primary key on ID, so duplicate
        // ids are not rejected here. CACHED keeps the table on disk rather than entirely in
        // memory.
        String sql="CREATE CACHED TABLE "+mMainTableName+" ("+ID+" VARCHAR(255),";
        sql = new StringBuffer().append(sql).append(DEF_ID).append(" VARCHAR(50),").toString();
        sql = new StringBuffer().append(sql).append(CONTEXT_ID).append(" VARCHAR(255),").toString();
        sql = new StringBuffer().append(sql).append(PARENT_CONTEXT_ID).append(" VARCHAR(255),").toString();
        sql = new StringBuffer().append(sql).append(TIME).append(" BIGINT,").toString();
        sql = new StringBuffer().append(sql).append(STORETIME).append(" BIGINT,").toString();
        for (int index=0 ; index<(NB_KEYS-1) ; index++) {
            sql = new StringBuffer().append(sql).append(KEY_PREFIX).append(String.valueOf(index)).append(" VARCHAR(255),").toString();
        }
        sql = new StringBuffer().append(sql).append(KEY_PREFIX).append(String.valueOf(NB_KEYS-1)).append(" VARCHAR(1024),").toString();
        // db managment field
        sql = new StringBuffer().append(sql).append("DBM0 CHAR(1),").toString();
        for (int index=1 ; index<NB_DBMS ; index++) {
            sql = new StringBuffer().append(sql).append("DBM").append(String.valueOf(index)).append(" VARCHAR(5),").toString();
        }
        sql = new StringBuffer().append(sql).append(CLOB).append(" VARCHAR)").toString();
        return sql;
    }

}// QueryGenerator
